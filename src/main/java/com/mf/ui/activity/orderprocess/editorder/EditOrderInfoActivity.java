/*
 * An abstract screen for editing the tourists and counts of one ticket order. It reads a
 * TicketBean from the "json" intent extra and lets subclasses add date or count widgets through
 * initDate and createDateLayout. Each tourist is shown as a HashMap row in a NoScrollListView.
 * Tourists come back from three child screens (ID card scan, single add, bulk import) in
 * onActivityResult, which appends to or replaces the bean's peoplesInfo list. The confirm button
 * checks that list against isUnique and proCategory, sets peopleCount, and returns the bean as
 * JSON with RESULT_OK.
 */
package com.mf.ui.activity.orderprocess.editorder;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mf.common.exocr.idcard.CaptureActivity;
import com.mf.framework.base.BaseActivity;
import com.mf.framework.base.MyBaseAdapter;
import com.mf.model.EditOrderInfoModel;
import com.mf.model.bean.TicketBean;
import com.mf.model.bean.TouristInfo;
import com.mf.ui.activity.BulkImportActivity;
import com.mf.ui.activity.orderprocess.AddPeopleActivity;
import com.mf.ui.myview.CiceroneDateView;
import com.mf.ui.myview.CountEditView;
import com.mf.ui.myview.NoScrollListView;
import com.mf.util.GsonUtil;
import com.mf.util.LogUtil;
import com.mf.util.ToastUtil;
import com.mf.util.ViewUtil;
import com.braritia.seller.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public abstract class EditOrderInfoActivity extends BaseActivity {
	/**
	 * Widget kinds for createDateLayout; subclasses pass one of these when building their date
	 * area.
	 */
	protected static final int TYPE_CICERONE_COUNT = 1;
	protected static final int TYPE_CICERONE_DATE = 2;
	protected static final int TYPE_SHOW_DATE = 3;
	/**
	 * Request codes that onActivityResult uses to tell apart results from the scan, single-add and
	 * bulk-import screens.
	 */
	private static int INTENT_REQUEST_CAMERA = 1;
	private static int INTENT_REQUEST_ADD_PEOPLE_SINGLE = 2;
	private static int INTENT_REQUEST_ADD_PEOPLE_ALL = 3;
	protected static int INTENT_REQUEST_CHOOSE_SEAT = 4;
	private NoScrollListView noScrollListView;
	private LinearLayout dateLayout;
	private TextView editTextView;
	private TextView textView_people_count;
	/**
	 * True while rows show their delete buttons; changeEditTextState flips it on every call.
	 */
	private boolean isEdit = false;
	protected EditOrderInfoModel model;
	/**
	 * Set only when createDateLayout builds a TYPE_CICERONE_COUNT view; otherwise it stays null,
	 * which initData checks before seeding it.
	 */
	private CountEditView countEditView_scenic_people_count;
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so that later getIntent calls, such as the one in initData,
		// see the newest one.
		setIntent(intent);
	}
	
	@Override
	protected void initView() {
		setContentView(R.layout.activity_edit_order_info);
		setTitleName("信息编辑");
		dateLayout=(LinearLayout)findViewById(R.id.layout_date);
		noScrollListView = (NoScrollListView) findViewById(R.id.noScrollListView);
		editTextView=(TextView)findViewById(R.id.textView_edit_people);
		textView_people_count=(TextView)findViewById(R.id.textView_people_count);
		cancelBackButton();
		// The activity itself is given as the listener for the right title button, so its taps
		// reach onClick.
		setTitleBarRightTextButton("确定", this);
	}

	@Override
	protected void initListener() {
		// Every view registered here is handled by the switch in onClick.
		setClickListener(R.id.layout_left_title_bar);
		setClickListener(editTextView);
		setClickListener(R.id.layout_add_all);
		setClickListener(R.id.layout_add_single);
		setClickListener(R.id.layout_add_camera);
	}

	@Override
	protected void initData() {
		// The order of steps matters: the bean must be set before initDate, because
		// createDateLayout reads its date, and the count view exists only after initDate builds
		// it.
		model=new EditOrderInfoModel();
        String json=getIntent().getStringExtra("json");
        model.setTicketBean(GsonUtil.getModel(json,TicketBean.class));
        initDate();
        if(countEditView_scenic_people_count!=null){
        int count=model.getTicketBean().getPeopleCount();
        countEditView_scenic_people_count.setCount(count);
        }
        initPeople();
	}

	/**
	 * Makes sure peoplesInfo is not null, binds it to the list with the row binder below, then
	 * leaves delete mode if any tourists are already present.
	 */
	private void initPeople(){
		if(model.getTicketBean()!=null){
			if(model.getTicketBean().getPeoplesInfo()==null){
				model.getTicketBean().setPeoplesInfo(new ArrayList<HashMap<String, String>>());
			}
			noScrollListView.initGridView(model.getTicketBean().getPeoplesInfo(), R.layout.item_people_info);
			noScrollListView.getAdapter().setOnCreateItemListener(onCreateItemListener);
			int count=reflashPeopleCount();
			if(count>0){
				changeEditTextState(true);
			}
		}
	}
	
	
	/**
	 * @Description:初始化布局里面的控件
	 */
	public abstract void initDate();
	
	/**
	 * @Description:获得dateLayout布局
	 * @param date
	 * @param type
	 */
	public View createDateLayout(Object date,int type){
		// Builds one widget for the given type, gives it an id from ViewUtil and appends it to
		// dateLayout. An unknown type returns null and adds nothing.
		LayoutInflater inflater = LayoutInflater.from(this);
		View view=null;
		switch(type){
		case TYPE_CICERONE_COUNT://票务类型
			view = inflater.inflate(R.layout.item_scenic_date,null);
			if(view!=null){
				// Kept in a field so initData can seed it from peopleCount, and so its listener
				// writes later changes back to the bean.
				countEditView_scenic_people_count =(CountEditView)view.findViewById(R.id.countEditView_scenic_people_count);
				countEditView_scenic_people_count.setOnCountChangeListener(onCountChangeListener);
			}
			break;
		case TYPE_CICERONE_DATE:
			view=new CiceroneDateView(this);
			if(model.getTicketBean()!=null&&model.getTicketBean().getDate()!=null&&!model.getTicketBean().getDate().equals("")){
			// Expects three numeric parts joined by "-", which are passed in that order to
			// setScenicDate. A null or empty date leaves the view unset.
			String[] dates=model.getTicketBean().getDate().split("-");
			((CiceroneDateView) view).setScenicDate(Integer.parseInt(dates[0]), Integer.parseInt(dates[1]), Integer.parseInt(dates[2]));
			}
			break;
		case TYPE_SHOW_DATE:
			view = inflater.inflate(R.layout.item_show_date,null);
			break;
		}
		if(view!=null){
			view.setId(ViewUtil.getViewId());
			view.setVisibility(View.VISIBLE);
			dateLayout.addView(view);
		}
		return view;
	}
	

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A scan is forwarded only when both the name and the card number are non-empty. It opens
		// AddPeopleActivity with the single-add request code, so the scanned person comes back
		// through the single-add branch below.
		if(requestCode==INTENT_REQUEST_CAMERA&&resultCode==RESULT_OK){//拍照回调
			String name=data.getStringExtra("name");
			String idcard=data.getStringExtra("cardnum");
			LogUtil.v("name"+data.getStringExtra("name"));
			if(!TextUtils.isEmpty(name)&& !TextUtils.isEmpty(idcard)){
				Intent intent_add_single=new Intent(this,AddPeopleActivity.class);
				intent_add_single.putExtra("name", name);
				intent_add_single.putExtra("idcard", idcard);
				// An isUnique of 0 adds the "tag" flag, the same as a manual single add from
				// onClick.
				if(model.getTicketBean().getIsUnique()==0){
					intent_add_single.putExtra("tag",true);
				}
				startActivityForResult(intent_add_single, INTENT_REQUEST_ADD_PEOPLE_SINGLE);
			}else{
			ToastUtil.showToast("扫描信息失败，请重新扫描");
			}
		}else if(resultCode==RESULT_OK&&requestCode==INTENT_REQUEST_ADD_PEOPLE_SINGLE){//手动添加回调
			String name=data.getStringExtra("name");
			String phone=data.getStringExtra("phone");
			String idcard=data.getStringExtra("idcard");
			ArrayList<HashMap<String,String>> list=model.getTicketBean().getPeoplesInfo();
			for(HashMap<String,String> map:list){
				if(!idcard.equals("")&&idcard.equalsIgnoreCase(map.get("idcard"))){
					showToast("该身份证号已预订该票！");
					return;
				}
			}
			HashMap<String, String> map_=new HashMap<String,String>();
			map_.put("name",name);
			map_.put("phone",phone);
			// IDs are stored in upper case, so later case-insensitive checks and the displayed
			// rows agree.
			map_.put("idcard",idcard.toUpperCase());
			map_.put("delete", "false");
			list.add(map_);
			noScrollListView.updata(list);
			int count=reflashPeopleCount();
			// Leaving delete mode resets every row's "delete" flag to false, including the new
			// row.
			if(count>0){
				changeEditTextState(true);
			}
		}else if(resultCode==RESULT_OK&&requestCode==INTENT_REQUEST_ADD_PEOPLE_ALL){//批量添加回调
			ArrayList<HashMap<String, String>> list=model.getTicketBean().getPeoplesInfo();
			list.clear();
			HashMap<String, TouristInfo> map=(HashMap<String, TouristInfo>) data.getSerializableExtra("Touristmap");
				for(Map.Entry<String, TouristInfo> entry:map.entrySet()){
				    TouristInfo touristInfo = entry.getValue();
					HashMap<String, String> mapParams=new HashMap<String,String>();
					mapParams.put("name",touristInfo.getName());
					mapParams.put("phone",touristInfo.getBuyMobile());
					mapParams.put("idcard", touristInfo.getCard().toUpperCase());
					mapParams.put("delete","false");
					list.add(mapParams);
				}
			noScrollListView.updata(list);
			int count=reflashPeopleCount();
			if(count>0){
				changeEditTextState(true);
			}
		}
		
	}

	/**
	 * The screen can then be left only through the left title button, which finishes with no
	 * result, or through confirm.
	 */
	@Override
	public void onBackPressed() {
		// back key is ignored on this screen
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.layout_left_title_bar:
			finish();
			break;
		case R.id.textView_edit_people:
			// Passing the current flag toggles the mode: true turns delete buttons off, false
			// turns them on.
			changeEditTextState(isEdit);
			break;
		// The checks run in order. The first one that fails shows a toast and returns, and no
		// result is set.
		case R.id.textView_right_title_bar://确定
			TicketBean bean =model.getTicketBean();
			if(bean.getPeoplesInfo()==null||bean.getPeoplesInfo().size()<=0){
				showToast("没有可提交的用户信息！");
				return;
			}
			// When isUnique is 0, at most one tourist may be listed.
			if(bean.getIsUnique()==0&&bean.getPeoplesInfo().size()>1){
				showToast("非一证一票只能添加一位游客！");
				return;
			}
			if(bean.getProCategory().equals("1")){
				if(bean.getPeopleCount()<=0){
					showToast("购买票数必须大于1！");
					return;
				}
			}
			if(bean.getProCategory().equals("2")){
				if(bean.getSeats()==null||bean.getSeats().isEmpty()){
					showToast("请选择演艺座位！");
					return;
				}
			}
			// When isUnique is 1, the number of tourists must equal the ticket count for category
			// 1 or the seat count for category 2. For example, 3 seats with 2 tourists is
			// rejected.
			if(bean.getIsUnique()==1&&bean.getProCategory().equals("1")&&!(bean.getPeoplesInfo().size()==bean.getPeopleCount())){
				showToast("添加的游客数量与所选的游客数不一致！");
				return;
			}
			if(bean.getIsUnique()==1&&bean.getProCategory().equals("2")&&!(bean.getPeoplesInfo().size()==bean.getSeats().size())){
				showToast("添加的游客数量与所选的座位数不一致！");
				return;
			}
			//  人数是多少 人
			if(bean.getProCategory().equals("1")){
				//  多少票 
				if(bean.getIsUnique()==1){
					
					// The list is already known to be non-empty here, so peopleCount keeps its
					// value.
					bean.setPeopleCount((bean.getPeoplesInfo()==null||bean.getPeoplesInfo().isEmpty())?0:bean.getPeopleCount());
				}else if(bean.getIsUnique()==0){
					//  不确定人数 不做任何处理
				}
			}else if(bean.getProCategory().equals("2")){
				// Category 2 counts seats: 4 seats give peopleCount 4. Category 3 counts listed
				// tourists.
				bean.setPeopleCount((bean.getSeats()==null||bean.getSeats().isEmpty())?0:bean.getSeats().size());
			}else if(bean.getProCategory().equals("3")){
				bean.setPeopleCount((bean.getPeoplesInfo()==null||bean.getPeoplesInfo().isEmpty())?0:bean.getPeoplesInfo().size());
			}
			Intent intent=new Intent();
			intent.putExtra("json", GsonUtil.getJson(bean));
			setResult(RESULT_OK,intent);
			finish();
			break;
		case R.id.layout_add_all:
			Intent intent_add_all =new Intent(this,BulkImportActivity.class);
			// Renames idcard and phone to card and buyMobile with string replacement on the JSON,
			// matching the names read back from TouristInfo. The count extra is sent only for
			// category 1.
			String json=GsonUtil.getJson(model.getTicketBean().getPeoplesInfo()).replace("idcard", "card").replace("phone", "buyMobile");
			intent_add_all.putExtra("json",json);
			if(model.getTicketBean().getProCategory().equals("1")){
				intent_add_all.putExtra("count", 10000);
			}
			startActivityForResult(intent_add_all, INTENT_REQUEST_ADD_PEOPLE_ALL);
			break;
		case R.id.layout_add_single:
			Intent intent_add_single=new Intent(this,AddPeopleActivity.class);
			if(model.getTicketBean().getIsUnique()==0){
				intent_add_single.putExtra("tag",true);
			}
			startActivityForResult(intent_add_single, INTENT_REQUEST_ADD_PEOPLE_SINGLE);
			break;
		case R.id.layout_add_camera:
			  Intent scanIntent = new Intent(EditOrderInfoActivity.this,CaptureActivity.class);
	          startActivityForResult(scanIntent, INTENT_REQUEST_CAMERA);
			break;
		case R.id.button_people_delete:
			// The button's tag is that row's map, set in onCreateItem. The edit text is hidden
			// once the list is empty.
			noScrollListView.delete(v.getTag());
			int count=reflashPeopleCount();
			if(count==0){
				editTextView.setVisibility(View.INVISIBLE);
			}
			break;
		}
	}
	
	/***
	 * @Description:刷新游客数量
	 */
	protected int reflashPeopleCount(){
		// The edit text is hidden first and shown again only if the count is above 0. The label is
		// updated only when the bean and its list exist. Both category branches count the rows in
		// the same way.
		int count=0;
		editTextView.setVisibility(View.INVISIBLE);
		if(model.getTicketBean()!=null&&model.getTicketBean().getPeoplesInfo()!=null){
			if(model.getTicketBean().getPeoplesInfo()!=null&&!model.getTicketBean().getPeoplesInfo().isEmpty()){
				if(model.getTicketBean().getProCategory().equals("1")){
					count=model.getTicketBean().getPeoplesInfo().size();
				}else{
					count=model.getTicketBean().getPeoplesInfo().size();
				}
			}
			textView_people_count.setText("游客（"+count+"人）");
			if(count>0){
				editTextView.setVisibility(View.VISIBLE);
			}
		}
		return count;
	}
	
	
	/**
	 * @Description:改变条目删除可显示状态
	 */
	private void changeEditTextState(boolean isEdit){
		// Both branches write the "delete" flag into every adapter row, redraw the list, and set
		// the label and isEdit to match.
		if(isEdit){
			ArrayList<HashMap<String, String>> list=noScrollListView.getAdapter().getItems();
			for(HashMap<String, String> map:list){
				map.put("delete","false");
			}
			noScrollListView.getAdapter().notifyDataSetChanged();
			editTextView.setText("编辑");
			this.isEdit=false;
		}else{
			ArrayList<HashMap<String, String>> list=noScrollListView.getAdapter().getItems();
			for(HashMap<String, String> map:list){
				map.put("delete","true");
			}
			noScrollListView.getAdapter().notifyDataSetChanged();
			editTextView.setText("完成");
			this.isEdit=true;
		}
	}
	
	
	
	
	
	
	
	/**
	 * Binds one row. A missing or empty ID shows "无". Every row added in this class carries a
	 * "delete" key, which this code reads without a null check.
	 */
	private MyBaseAdapter.OnCreateItemListener onCreateItemListener = new MyBaseAdapter.OnCreateItemListener() {

		@Override
		public void onCreateItem(int position, View convertView, ViewGroup parent, Object data, MyBaseAdapter.ViewHolder holder) {
			HashMap<String, String> map=(HashMap<String, String>) data;
			((TextView) holder.obtainView(convertView, R.id.textView_people_name)).setText(map.get("name"));
			((TextView) holder.obtainView(convertView, R.id.textView_people_phone)).setText("手机 "+map.get("phone"));
			String idcard;
			if(map.get("idcard")!=null&&!map.get("idcard").equals("")){
				idcard=map.get("idcard"); 
			}else{
			idcard="无";
			}
			((TextView) holder.obtainView(convertView, R.id.textView_people_card_id_number)).setText(idcard);
			if(map.get("delete").equals("true")){
				holder.obtainView(convertView, R.id.button_people_delete).setVisibility(View.VISIBLE);
				holder.obtainView(convertView, R.id.button_people_delete).setOnClickListener(EditOrderInfoActivity.this);
				// The tag lets onClick know which row map to delete.
				holder.obtainView(convertView, R.id.button_people_delete).setTag(data);
			}else{
				holder.obtainView(convertView, R.id.button_people_delete).setVisibility(View.GONE);
			}
		}
	};
	

	/**
	 * Both callbacks store only the new count in peopleCount; the min and max arguments are not
	 * used.
	 */
	private CountEditView.OnCountChangeListener onCountChangeListener = new CountEditView.OnCountChangeListener() {
		
		@Override
		public void onSubtract(int count_now,int count_numberMin, int count_numberMax) {
           model.getTicketBean().setPeopleCount(count_now);
		}
		
		@Override
		public void onAdd(int count_now, int count_numberMin,int count_numberMax) {
           model.getTicketBean().setPeopleCount(count_now);
		}
	};
	
}
