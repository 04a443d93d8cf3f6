/*
 * Runs a form screen where the user fills in details for each visitor of an order and returns the
 * list to the calling screen. start opens the screen with one Visitor2Entity per visitor;
 * initItems builds one ItemHolder row for each, showing only the name, ID, pinyin and other fields
 * that the entity's flags enable. Each field is checked when it loses focus, and a counter of
 * complete rows is kept current. On back, every row is checked again, and ID numbers that pass are
 * sent to CheckVisitorApi grouped by productId. Clean results go back through setResult; otherwise
 * a TipDialog lets the user keep editing or return anyway.
 */
package com.braritia.seller.activity.product;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.lorlalia.http.BaseRequest;
import com.lorlalia.http.HttpUtils;
import com.braritia.seller.MerchantApplication;
import com.braritia.seller.R;
import com.braritia.seller.activity.MFBaseActivity;
import com.braritia.seller.activity.user.LoginActivity;
import com.braritia.seller.api.order.CheckVisitorApi;
import com.braritia.seller.apientity.BaseResEntity;
import com.braritia.seller.apientity.order.CheckVisitorReqEntity;
import com.braritia.seller.constant.StatConfig;
import com.braritia.seller.constant.UserConstant;
import com.braritia.seller.customview.ObservableScrollView;
import com.braritia.seller.dialog.LoadingDialog;
import com.braritia.seller.dialog.TipDialog;
import com.braritia.seller.helper.StatHelper;
import com.braritia.seller.helper.XFVoiceHelper;
import com.braritia.seller.info.Visitor2Entity;
import com.braritia.seller.utils.DeviceUtils;
import com.braritia.seller.utils.StringUtils;
import com.ziyeyouhu.library.KeyboardTouchListener;
import com.ziyeyouhu.library.KeyboardUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class AddVisitorActivity extends MFBaseActivity {
	
	/**
	 * Public because it is the extra key both for the list passed in and for the list returned in
	 * the result intent.
	 */
	public static final String EXTRA_FORM_ENTITY = "EXTRA_FORM_ENTITY";
	
	private final static String EXTRA_PLAY_DATE = "EXTRA_PLAY_DATE";
	private final static String EXTRA_SUPPLIER_ID = "EXTRA_SUPPLIERID";
	private final static String EXTRA_PASSENGERFILLEDTYPE = "EXTRA_PASSENGERFILLEDTYPE";
	
	/**
	 * Request code for CardScanActivity; onActivityResult only reacts to this code with RESULT_OK.
	 */
	private final static int REQUEST_CODE_SCAN = 100;
	/** 滚动高度 */
    private int scrollViewTop;
    /**
     * Header height is taken off the scroll target in gotoErrorLocation so the error row is not
     * hidden under it.
     */
    private View tr_head;
	private TextView mVisitorCount,mVisitorSecond;
	private ObservableScrollView scrollView;
	private KeyboardUtil keyboardUtil;
	private LinearLayout itemsLayout;
	/**
	 * Rows in the same order as the entity list; onActivityResult and ScanOnClickListener depend
	 * on index i matching visitor i.
	 */
	private List<ItemHolder> itemHolders = new LinkedList<>();
	private HttpUtils mHttpUtils;
	private LoadingDialog mLoadDialog;
	private MyHandler myHandler;
	private XFVoiceHelper mXFVoice;
	private String playDate;
	private String supplierId;
	
	/**
	 * 
	 * @param activity
	 * @param vistorEntities 游客数组
	 * @param requestCode requestCode，必须
	 */
	public static void start (Activity activity, String supplierId, String playDate, int passengerFilledType, ArrayList<Visitor2Entity> vistorEntities, int requestCode) {
		// Without a user session no screen is opened: a toast is shown and login starts, so the
		// caller gets no result for requestCode.
		if (MerchantApplication.getInstance().getUserInfo() == null) {//未登录，跳转到登录页
			MerchantApplication.getInstance().toastMessage(R.string.token_error);//提示重新登录
			LoginActivity.noLoginStart(activity);
		} else {
			Intent intent = new Intent(activity, AddVisitorActivity.class);
			intent.putExtra(EXTRA_SUPPLIER_ID, supplierId);
			intent.putExtra(EXTRA_PLAY_DATE, playDate);
			intent.putExtra(EXTRA_FORM_ENTITY, vistorEntities);
			intent.putExtra(EXTRA_PASSENGERFILLEDTYPE, passengerFilledType);
			activity.startActivityForResult(intent, requestCode);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The views bound below, the keyboard helper and the voice helper must exist before
		// initItems, since each ItemHolder uses them in its constructor.
		setTopBarContentView(R.layout.activity_add_visitor);
		setTitle(R.string.add_visistor);

		setStatusBarColor(getResources().getColor(R.color.home_title_bar));
		
		myHandler = new MyHandler(this);
		
		mHttpUtils = new HttpUtils("AddVisitor");
		
		tr_head = bindView(R.id.tr_head);
		mVisitorCount = bindView(R.id.tv_visitor_first);
		mVisitorSecond = bindView(R.id.tv_visitor_second);
		itemsLayout = bindView(R.id.ll_items);
		
		LinearLayout rootView = bindView(R.id.ll_content);
		scrollView = bindView(R.id.sv_visitor);
		scrollView.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {
			@Override
			public void onScrollChanged(ScrollView scrollView, int x, int y, int oldx, int oldy) {
				// Keeps the current scroll offset so gotoErrorLocation can turn a view's window
				// position into a scroll position.
				scrollViewTop = y;
			}
		});
		keyboardUtil = new KeyboardUtil(this, rootView, scrollView);
		mXFVoice = new XFVoiceHelper(this);
		
		//初始化子表单
		Intent intent = getIntent();
		playDate = intent.getStringExtra(EXTRA_PLAY_DATE);
		supplierId = intent.getStringExtra(EXTRA_SUPPLIER_ID);
		ArrayList<Visitor2Entity> visitorEntities = intent.getParcelableArrayListExtra(EXTRA_FORM_ENTITY);
		initItems(visitorEntities);
		// Runs after initItems so the counters reflect values already filled in.
		updateCount();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first event of a held back key is handled; while the custom keyboard shows, the
		// press closes it and returns without reaching super.onKeyDown.
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if(keyboardUtil.isShow()) {
				keyboardUtil.hideSystemKeyBoard();
				keyboardUtil.hideAllKeyBoard();
				keyboardUtil.hideKeyboardLayout();
				return false;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Passes the lifecycle end on to the voice helper and the request helper.
		mXFVoice.onDestroy();
		mHttpUtils.onDestroy();
	}

	/** 跳转至错误处 */
	private void gotoErrorLocation(final View view){
		// Posted to the main-thread handler, so the scroll runs after the current call returns,
		// once focus changes have settled.
		myHandler.post(new Runnable(){
			@Override
			public void run() {
				int[] location = new int[2];
				view.getLocationInWindow(location);
				// Window y plus current scroll, minus status bar, top bar, header and a 40dp
				// margin; e.g. 1500 + 200 - 60 - 150 - 100 - 120 (40dp at density 3) = 1270.
				int y = location[1] + scrollViewTop - getStatusBarHeight() - topBarView.getHeight() - tr_head.getHeight() - DeviceUtils.dip2px(AddVisitorActivity.this, 40);
				//滚动位置不能为负
				if(y < 0) {
					y = 0;
				}
				scrollView.scrollTo(0, y);
			}
		});
	}
	
	private void initItems(ArrayList<Visitor2Entity> visitorEntities) {
		int margin = DeviceUtils.dip2px(this, 10);
		LayoutInflater inflater = LayoutInflater.from(this);
		
		for(int i = 0; i < visitorEntities.size(); i++) {
			// Each visitor adds two children to itemsLayout: the form row and a gray divider at
			// least 10dp tall.
			View view = inflater.inflate(R.layout.visitor_item_layout, null, false);
			itemsLayout.addView(view);
			
			View line = new View(this);
			line.setBackgroundColor(getResources().getColor(R.color.line_color_gray));
			line.setMinimumHeight(margin);
			itemsLayout.addView(line);
			
			Visitor2Entity visitor2Entity = visitorEntities.get(i);
			// Built before this holder is added to itemHolders, so an ID check in the constructor
			// compares only against earlier rows.
			ItemHolder itemHolder = new ItemHolder(view, mXFVoice, keyboardUtil, visitor2Entity);
			// The entity itself is changed, so the numbered label also goes back in the result;
			// e.g. i = 0 and skuName "Adult" give "游客1（Adult）".
			visitor2Entity.skuName = String.format(Locale.CHINA, "游客%d（%s）", i + 1, visitor2Entity.skuName);
			itemHolder.tv_visitor_spec.setText(visitor2Entity.skuName);
			if (visitor2Entity.isIdcard) {
				itemHolder.tv_visitor_scan.setVisibility(View.VISIBLE);
				// The scan button only appears on rows that ask for an ID, and it carries the row
				// index.
				itemHolder.tv_visitor_scan.setOnClickListener(new ScanOnClickListener(i));
			} else {
				itemHolder.tv_visitor_scan.setVisibility(View.GONE);
			}
			itemHolders.add(itemHolder);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_CODE_SCAN && resultCode == RESULT_OK) {
			// Merges by index, so this assumes the scan screen returns at least as many entities
			// as there are rows, in the same order.
			ArrayList<Visitor2Entity> visitorEntities = data.getParcelableArrayListExtra(CardScanActivity.EXTRA_PARCELABLE_LIST);
			for (int i = 0; i < itemHolders.size(); i++) {
				Visitor2Entity visitor2Entity = visitorEntities.get(i);
				ItemHolder item = itemHolders.get(i);
				// Only name and ID are copied back, and only when that field is enabled for the
				// row.
				if (visitor2Entity.isName) {
					item.cet_visitor_name.setText(visitor2Entity.name);
				}
				if (visitor2Entity.isIdcard) {
					item.cet_visitor_idcard.setText(visitor2Entity.idcard);
				}
			}
			// All values are set before any check runs, so the duplicate-ID check compares the new
			// numbers with one another.
			for (ItemHolder itemHolder : itemHolders) {
				if (itemHolder.hasInput()) {
					itemHolder.checkName();
					itemHolder.checkIdCard();
					itemHolder.checkPinyin();
					itemHolder.checkOther();
				}
			}
			updateCount();
		}
	}
	
	@Override
	public void onBackPressed() {
		StatHelper.clickEvent(StatConfig.Xiadanye2_youke_fanhui);
		// Taking focus onto the container makes the focused field lose focus, which fires its own
		// check and updateCount.
		itemsLayout.setFocusable(true);
		itemsLayout.setFocusableInTouchMode(true);
		itemsLayout.requestFocus();
		// Maps productId to the ID numbers of the rows that passed the local check; this is the
		// request body sent to the server.
		Map<String, List<String>> idcardMaps = new ArrayMap<>();
		ArrayList<Visitor2Entity> visitorEntities = new ArrayList<>();
		
		boolean isError = false;
		// Makes only the first failing field in the form set the scroll target.
		boolean isFisrt = true;
		for (int i = 0; i < itemHolders.size(); i++) {
			ItemHolder item = itemHolders.get(i);
				
			if(!item.checkName()) {
				isError = true;
				if (isFisrt) {
					isFisrt = false;
					gotoErrorLocation(item.tv_name_err);
				}
			}
			
			// Only rows whose ID passes the local checks are grouped by productId for the server
			// check. Rows with the ID field hidden also pass but add no ID.
			if (item.checkIdCard()) {
				if (item.tr_idcard.getVisibility() == View.VISIBLE) {
					List<String> cards = idcardMaps.get(item.visitor2Entity.productId);
					if (cards == null) {
						cards = new LinkedList<>();
						idcardMaps.put(item.visitor2Entity.productId, cards);
					}
					cards.add(item.getIdCard());
				}
			} else {
				isError = true;
				if (isFisrt) {
					isFisrt = false;
					gotoErrorLocation(item.tv_idcard_err);
				}
			}

			if(!item.checkPinyin()) {
				isError = true;
				if (isFisrt) {
					isFisrt = false;
					gotoErrorLocation(item.tv_pinyin_err);
				}
			}

			if(!item.checkOther()) {
				isError = true;
				if (isFisrt) {
					isFisrt = false;
					gotoErrorLocation(item.tv_other_err);
				}
			}
			
			// Every row's data is collected, even rows with errors, so the user can still return
			// them through tipError.
			visitorEntities.add(item.getData());
		}
		
		if (isError) {
			tipError(getString(R.string.custom_err), visitorEntities);
		} else if (idcardMaps.size() > 0) {
			requestCheckCustom(visitorEntities, idcardMaps);
		} else {
			onBackSetResult(visitorEntities);
		}
	}
	
	/**
	 * The continue button only logs an event; the back button returns the given list as RESULT_OK
	 * even though it has errors.
	 */
	private void tipError(String msg, final ArrayList<Visitor2Entity> visitorEntities) {
		TipDialog mTips = new TipDialog(this);
		mTips.setMessage(msg);
		mTips.show();
		mTips.setOkBtnText(R.string.continue_edit, new TipDialog.AlertClickListener(){
			@Override
			public void click(TipDialog dialog, View view) {
				StatHelper.clickEvent(StatConfig.Xiadanye2_youke_xiugai);
			}
		});
		
		mTips.setCancelBtnText(R.string.back, new TipDialog.AlertClickListener(){
			@Override
			public void click(TipDialog dialog, View view) {
				StatHelper.clickEvent(StatConfig.Xiadanye2_youke_fhshangye);
				onBackSetResult(visitorEntities);
			}
		});
	}
	
	private void onBackSetResult(ArrayList<Visitor2Entity> visitorEntities) {
		// Sends the entities back under the same key they came in with.
		Intent intent = new Intent();
		intent.putExtra(EXTRA_FORM_ENTITY, visitorEntities);
		setResult(RESULT_OK, intent);
		finish();
	}
	
	private void updateCount() {
		// A row counts as complete when every visible field is non-empty; validity is not
		// considered here.
		int count = itemHolders.size();
		int success = 0;
		for (ItemHolder item : itemHolders) {
			if (item.isInputAll()) {
				success++;
			}
		}

		int color = getResources().getColor(R.color.orange);
		// E.g. 3 rows with 2 complete: the first tip gets "2" done and "1" left, the second gets
		// "2" of "3"; the orange numbers are rendered through Html.fromHtml.
		String ns = StringUtils.getStringColor(String.valueOf(count - success), color);
		String is =  StringUtils.getStringColor(String.valueOf(success), color);
		String str = getString(R.string.add_visitor_tip, is, ns);

		String ip = getString(R.string.add_visitor_tip2, StringUtils.getStringColor(String.valueOf(success), color), String.valueOf(count));

		mVisitorCount.setText(Html.fromHtml(str));
		mVisitorSecond.setText(Html.fromHtml(ip));
	}
	
	/** 向服务端校验游客身份证 */
	private void requestCheckCustom(ArrayList<Visitor2Entity> visitorEntities, Map<String, List<String>> idcards) {
		// One loading dialog is created lazily and reused for later submits.
		if  (mLoadDialog == null) {
			mLoadDialog = new LoadingDialog(this);
		}
		
		mLoadDialog.show();
		CheckVisitorReqEntity reqEntity = new CheckVisitorReqEntity();
		reqEntity.param = idcards;
		reqEntity.playDate = playDate;
		reqEntity.supplierId = supplierId;
		CheckVisitorApi checkVisitorApi = new CheckVisitorApi(new RequestCheckCustomListener(visitorEntities));
		checkVisitorApi.setReqEntity(reqEntity);
		mHttpUtils.asynchronizedRequest(checkVisitorApi);
	}
	
	/**
	 * Holds the list collected in onBackPressed so every outcome can return it or hand it to
	 * tipError.
	 */
	private class RequestCheckCustomListener implements BaseRequest.RequestListener<BaseResEntity> {

		private ArrayList<Visitor2Entity> visitorEntities;
		
		private RequestCheckCustomListener(ArrayList<Visitor2Entity> visitorEntities) {
			this.visitorEntities = visitorEntities;
		}
		
		@Override
		public void onResponseInThread(BaseResEntity response) {
			
		}
		
		@Override
		public void onResponse(BaseResEntity response) {
			mLoadDialog.dismiss();
			if (response.isSuccess()) {
				String mapStr = response.responseBody.toString();
				// A successful body is read as a map from ID number to error text; null or empty
				// means every ID passed.
				ArrayMap<String, String> errorMap = (ArrayMap<String, String>) JSON.parseObject(mapStr, ArrayMap.class);
				if (errorMap != null && errorMap.size() != 0) {
					for (ItemHolder item : itemHolders) {
						// getIdCard is trimmed and uppercased like the values sent, so the keys
						// match; rows with an empty ID are skipped.
						String idcard = item.getIdCard();
						if (!TextUtils.isEmpty(idcard) && errorMap.containsKey(idcard)) {
							String error = errorMap.get(idcard);
							item.tv_idcard_err.setText(error);
						}
					}
					tipError(getString(R.string.custom_err), visitorEntities);
				} else {
					onBackSetResult(visitorEntities);
				}
			} else {
				tipError(response.message, visitorEntities);
			}
		}

		@Override
		public void onRequestError(VolleyError error) {
			mLoadDialog.dismiss();
			// Network failure gives the same choice dialog, with a generic message.
			tipError(getString(R.string.net_work_error_tip), visitorEntities);
		}
	}
	
	/**
	 * 弱引用持有Activity的Handler
	 *
	 */
	private static class MyHandler extends Handler {
	    /**
	     * Held as a weak reference so a queued post does not keep the activity alive.
	     */
	    WeakReference<AddVisitorActivity> mWeakBanner;
	    
	    public MyHandler(AddVisitorActivity banner) {
	        mWeakBanner = new WeakReference<>(banner);
	    }
	    
	    @Override
	    public void handleMessage(Message msg) {

	    }
	}
	
	
	/**
	 * One form row: it binds the row's views, shows only the fields its entity enables, and does
	 * the checks that onBackPressed, onActivityResult and the focus listener call.
	 */
	private class ItemHolder {
		/**
		 * Shared by the four fields and switched on view id: gaining focus clears that field's
		 * error text, and losing focus checks the field and refreshes the counters.
		 */
		private View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				switch (v.getId()) {
				case R.id.cet_visitor_name:
					if (hasFocus) {
						tv_name_err.setText("");
					} else {
						checkName();
						updateCount();
					}
					break;
				case R.id.cet_visitor_idcard:
					if (hasFocus) {
						tv_idcard_err.setText("");
					} else {
						checkIdCard();
						updateCount();
					}
					break;
				case R.id.cet_visitor_pinyin:
					if (hasFocus) {
						tv_pinyin_err.setText("");
					} else {
						checkPinyin();
						updateCount();
					}
					break;
				case R.id.cet_visitor_other:
					if (hasFocus) {
						tv_other_err.setText("");
					} else {
						checkOther();
						updateCount();
					}
					break;
				}
			}
		};
		
		/**
		 * The same voice helper is used by every row; each voice click replaces its listener
		 * before start, so only the last-clicked field receives the result.
		 */
		private XFVoiceHelper mXFVoiceHelper;
		private TextView tv_visitor_spec;
		private TextView tv_visitor_scan;
		private View tr_name;
		private EditText cet_visitor_name;
		private TextView tv_name_err;
    	
    	private View tr_idcard;
    	private EditText cet_visitor_idcard;
    	private TextView tv_idcard_err;
    	
    	private View rl_pinyin;
    	private EditText cet_visitor_pinyin;
    	private TextView tv_pinyin_err;
    	
    	private View rl_other;
    	private EditText cet_visitor_other;
    	private TextView tv_other_err;
    	
    	/**
    	 * Same object as in the caller's list; getData writes the inputs back into it.
    	 */
    	private Visitor2Entity visitor2Entity;
    	
    	public ItemHolder(View itemView, XFVoiceHelper xfVoiceHelper, KeyboardUtil keyboardUtil, Visitor2Entity visitor2Entity) {
    		this.mXFVoiceHelper = xfVoiceHelper;
    		this.visitor2Entity = visitor2Entity;
    		
    		tv_visitor_spec = itemView.findViewById(R.id.tv_visitor_spec);
    		tv_visitor_scan = itemView.findViewById(R.id.tv_visitor_scan);
    		//姓名
    		tr_name = itemView.findViewById(R.id.tr_name);
    		cet_visitor_name = tr_name.findViewById(R.id.cet_visitor_name);
    		tv_name_err = tr_name.findViewById(R.id.tv_name_err);
    		if (visitor2Entity.isName) {
    			tr_name.setVisibility(View.VISIBLE);
    			// Name input is capped at 64 characters.
    			cet_visitor_name.setFilters(new InputFilter[]{new InputFilter.LengthFilter(64)});
    	    	cet_visitor_name.setOnFocusChangeListener(onFocusChangeListener);
    	    	tr_name.findViewById(R.id.iv_name_voice).setOnClickListener(new View.OnClickListener() {
    		    	@Override
    				public void onClick(View v) {
						StatHelper.clickEvent(StatConfig.Xiadanye2_youke_yuyin);
    	    			mXFVoiceHelper.setXFResultListener(new XFVoiceHelper.XFResultListener() {
							@Override
							public void onResult(String result) {
								if (!TextUtils.isEmpty(result)) {
									cet_visitor_name.setText(result);
									// Voice input is checked at once, because setText does not
									// move focus and so does not trigger the focus listener.
									checkName();
								}
							}
						});
    	    			mXFVoiceHelper.start();
    				}
    			});
    	    	cet_visitor_name.setText(visitor2Entity.name);
    	    	tv_name_err.setText("");
    		} else {
    			tr_name.setVisibility(View.GONE);
    		}
    		
    		//身份证
    		tr_idcard = itemView.findViewById(R.id.tr_idcard);
    		cet_visitor_idcard = tr_idcard.findViewById(R.id.cet_visitor_idcard);
    		tv_idcard_err = tr_idcard.findViewById(R.id.tv_idcard_err);
    		if (visitor2Entity.isIdcard) {
    			tr_idcard.setVisibility(View.VISIBLE);
    			// ID input is capped at 18 characters.
    			cet_visitor_idcard.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});
    			cet_visitor_idcard.setOnFocusChangeListener(onFocusChangeListener);
    			tr_idcard.findViewById(R.id.iv_idcard_voice).setOnClickListener(new View.OnClickListener() {
    				@Override
					public void onClick(View v) {
						StatHelper.clickEvent(StatConfig.Xiadanye2_youke_yuyin);
    	    			mXFVoiceHelper.setXFResultListener(new XFVoiceHelper.XFResultListener() {
							@Override
							public void onResult(String result) {
								if (!TextUtils.isEmpty(result)) {
									cet_visitor_idcard.setText(result);
									checkIdCard();
								}
							}
						});
    	    			mXFVoiceHelper.start();
    				}
    			});
    			cet_visitor_idcard.setText(visitor2Entity.idcard);
    			tv_idcard_err.setText("");
    		} else {
    			tr_idcard.setVisibility(View.GONE);
    		}
    		
    		//拼音
    		rl_pinyin = itemView.findViewById(R.id.rl_pinyin);
    		cet_visitor_pinyin = rl_pinyin.findViewById(R.id.cet_visitor_pinyin);
    		tv_pinyin_err = rl_pinyin.findViewById(R.id.tv_pinyin_err);
    		if (visitor2Entity.isPinyin) {
    			rl_pinyin.setVisibility(View.VISIBLE);
    			cet_visitor_pinyin.setFilters(new InputFilter[]{new InputFilter.LengthFilter(UserConstant.VISITOR_SPELL_MAX_LENGTH)});
    			cet_visitor_pinyin.setOnFocusChangeListener(onFocusChangeListener);
    	    	cet_visitor_pinyin.setText(visitor2Entity.pinyin);
    	    	tv_pinyin_err.setText("");
    		} else {
    			rl_pinyin.setVisibility(View.GONE);
    		}
    		
    		//其他
    		rl_other = itemView.findViewById(R.id.rl_other);
    		cet_visitor_other = rl_other.findViewById(R.id.cet_visitor_other);
    		tv_other_err = rl_other.findViewById(R.id.tv_other_err);
    		if (visitor2Entity.isOther) {
    			rl_other.setVisibility(View.VISIBLE);
    			cet_visitor_other.setFilters(new InputFilter[]{new InputFilter.LengthFilter(UserConstant.VISITOR_OTHER_MAX_LENGTH)});
    			cet_visitor_other.setOnFocusChangeListener(onFocusChangeListener);
    	    	cet_visitor_other.setText(visitor2Entity.other);
    	    	tv_other_err.setText("");
    		} else {
    			rl_other.setVisibility(View.GONE);
    		}
    		

    		
    		//已有输入时立即校验
	        if (hasInput()) {
	        	checkName();
	        	checkIdCard();
	        	checkPinyin();
	        	checkOther();
	        }
    		// Registered for all three text fields even when hidden; the ID field instead gets the
    		// library's touch listener for its own keyboard.
    		keyboardUtil.setOtherEdittext(cet_visitor_name, cet_visitor_pinyin, cet_visitor_other);
    		cet_visitor_idcard.setOnTouchListener(new KeyboardTouchListener(keyboardUtil , 4, -1));//身份证使用自定义键盘
    	}
    	
    	public Visitor2Entity getData() {
    		// Stores trimmed text; the ID is also uppercased by getIdCard.
    		visitor2Entity.name = cet_visitor_name.getText().toString().trim();
    		visitor2Entity.idcard = getIdCard();
    		visitor2Entity.pinyin = cet_visitor_pinyin.getText().toString().trim();
    		visitor2Entity.other = cet_visitor_other.getText().toString().trim();
    		return visitor2Entity;
    	}
    	
    	public String getIdCard() {
    		// Uppercasing lets a lowercase and an uppercase letter count as the same ID in the
    		// duplicate and server checks.
    		return cet_visitor_idcard.getText().toString().trim().toUpperCase();
    	}
    	
    	/**
    	 * Checks all four fields, including hidden ones.
    	 */
    	public boolean hasInput(){
    		return !TextUtils.isEmpty(cet_visitor_name.getText().toString().trim()) ||
					!TextUtils.isEmpty(cet_visitor_idcard.getText().toString().trim()) ||
					!TextUtils.isEmpty(cet_visitor_pinyin.getText().toString().trim()) ||
					!TextUtils.isEmpty(cet_visitor_other.getText().toString().trim());
    	}
    	
    	public boolean isInputAll() {
    		
    		// A hidden field counts as filled; e.g. a row showing only name passes once the name
    		// is non-blank.
    		return (tr_name.getVisibility() != View.VISIBLE || !TextUtils.isEmpty(cet_visitor_name.getText().toString().trim())) &&
    				(tr_idcard.getVisibility() != View.VISIBLE || !TextUtils.isEmpty(cet_visitor_idcard.getText().toString().trim())) &&
    				(rl_pinyin.getVisibility() != View.VISIBLE || !TextUtils.isEmpty(cet_visitor_pinyin.getText().toString().trim())) &&
    				(rl_other.getVisibility() != View.VISIBLE || !TextUtils.isEmpty(cet_visitor_other.getText().toString().trim()));
    		
    	}

    	private boolean checkName() {
    		boolean isSuccessful = true;
    		// A hidden field always passes; a visible one fails only when blank after trimming.
    		if (tr_name.getVisibility() == View.VISIBLE) {
    			String name = cet_visitor_name.getText().toString().trim();
    			if(TextUtils.isEmpty(name)) {
    				tv_name_err.setText(R.string.visitor_name_empty_err);
    				isSuccessful = false;
    			} else {
					tv_name_err.setText("");
				}
    		}
			return isSuccessful;
		}
		//校验身份证
		private boolean checkIdCard() {
			boolean isSuccessful = true;
			if (tr_idcard.getVisibility() == View.VISIBLE) {
				String idcard = getIdCard();
				if(TextUtils.isEmpty(idcard)) {
					tv_idcard_err.setText(R.string.visitor_idcard_empty_err);
					isSuccessful = false;
				} else {
					// Runs after the empty check; fails when StringUtils.IDCardValidate returns
					// false.
					if (!StringUtils.IDCardValidate(idcard)) {
						isSuccessful = false;
						tv_idcard_err.setText(R.string.visitor_idcard_error);
					} else {
						// Skips itself by comparing EditText identity; on a match both rows show
						// the repeat error and the check stops with false.
						for (ItemHolder itemHolder : itemHolders) {
							if (itemHolder.cet_visitor_idcard != cet_visitor_idcard &&
									itemHolder.getIdCard().equals(idcard)) {
								itemHolder.tv_idcard_err.setText(R.string.visitor_idcard_repeat_err);
								// The other row keeps this error until its own check runs again.
								tv_idcard_err.setText(R.string.visitor_idcard_repeat_err);
								return false;
							}
						}
						tv_idcard_err.setText("");
					}
				}
			}
			return isSuccessful;
		}
		
		private boolean checkPinyin() {
			boolean isSuccessful = true;
			if (rl_pinyin.getVisibility() == View.VISIBLE) {
				String pinyin = cet_visitor_pinyin.getText().toString().trim();
				if(TextUtils.isEmpty(pinyin)) {
					tv_pinyin_err.setText(R.string.visitor_pinyin_empty_err);
					isSuccessful = false;
				} else if(!StringUtils.isEnglish(pinyin)){
					tv_pinyin_err.setText(R.string.enname_chinese_err);
					isSuccessful = false;
				}
				else {
					tv_pinyin_err.setText("");
				}
			}
			return isSuccessful;
		}
		
		private boolean checkOther() {
			boolean isSuccessful = true;
			// Only emptiness is checked; length is already limited by the input filter.
			if (rl_other.getVisibility() == View.VISIBLE) {
				String other = cet_visitor_other.getText().toString().trim();
				if(TextUtils.isEmpty(other)) {
					tv_other_err.setText(R.string.visitor_other_empty_err);
					isSuccessful = false;
				} else {
					tv_other_err.setText("");
				}
			}
			return isSuccessful;
		}
	}
	
	private class ScanOnClickListener implements View.OnClickListener {

		/**
		 * Index of the row whose scan button was tapped, passed to the scan screen.
		 */
		private int position;
		
		public ScanOnClickListener(int position) {
			this.position = position;
		}
		@Override
		public void onClick(View v) {
			StatHelper.clickEvent(StatConfig.Xiadanye2_youke_saomiao);
			ArrayList<Visitor2Entity> visitorEntities = new ArrayList<>();
			// Takes a snapshot of every row through getData so the scan screen starts from what is
			// currently typed.
			for (int i = 0; i < itemHolders.size(); i++) {
				visitorEntities.add(itemHolders.get(i).getData());
			}
			CardScanActivity.start(AddVisitorActivity.this, visitorEntities, position, REQUEST_CODE_SCAN);
		}
	}
}
