/*
 * Shows the signed-in account's profile from shared preferences, a grid of remote images, a
 * password-change entry and a logout button. initView inflates the layout, labels each reusable
 * row and keeps its value TextView, reads every preference into a field, hides rows by account
 * type and builds the image URL list. initData then writes those fields into the rows and binds
 * the list to the grid, so it depends on initView having run first. Logout clears two login flags
 * and opens the login screen.
 */
package com.mf.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mf.framework.BaseAdapter.CommonAdapter;
import com.mf.framework.BaseAdapter.ViewHolder;
import com.mf.framework.base.BaseActivity;
import com.braritia.seller.customview.NoScrollGrid;
import com.mf.util.SharedPreferencesUtil;
import com.braritia.seller.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class MyDataActivity extends BaseActivity{
	private TextView tv_Merchants_right;
	private TextView tv_company_right;
	private TextView tv_license_right;
	private TextView tv_principal_right;
	private TextView tv_id_right;
	private TextView tv_phone_right;
	private TextView tv_zjphone_right;
	private TextView tv_Adress_right;
	private TextView tv_emile_right;
	private TextView del_Adress_right;
	private RelativeLayout rl_password;
	private Button bt_quit;
	/**
	 * Raw preference strings cached by initView and shown by initData; each defaults to the empty
	 * string when its key is absent, so missing data leaves a row blank rather than null.
	 */
	private String shm;
	private String fzr;
	private String idcard;
	private String phone;
	private String telphone;
	private String province;
	private String city;
	private String county;
	private String adress;
	private String email;
	private String company;
	private String license;
	private TextView tv_fox_right;
	private String fox;
	/**
	 * Account type from the "type" key, defaulting to "p"; "p" selects personal(), and any other
	 * value, including an empty one, selects company().
	 */
	private String type;
	/**
	 * A '#'-separated list of image names; initView turns each one into a full URL in list.
	 */
	private String image_url;
	private NoScrollGrid gridView;
    /**
     * Full image URLs for the grid, filled in initView and handed to the adapter in initData.
     */
    private ArrayList<String> list =new ArrayList<String>();
	private CommonAdapter commonAdapter;
	/**
	 * Shared loader singleton that the grid adapter uses to fetch each image into its cell.
	 */
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	@SuppressWarnings("unchecked")
	@Override
	protected void initView() {
		setContentView(R.layout.activity_mymessage);
		// Each profile row is an included layout with tv_left as its label and tv_right as its
		// value; the label is set once here and only the value view is kept for initData.
		View tv_Merchants = findViewById(R.id.tv_Merchants);
		((TextView)tv_Merchants.findViewById(R.id.tv_left)).setText("用户名");
		tv_Merchants_right =(TextView)tv_Merchants.findViewById(R.id.tv_right);
		
		 View tv_company = findViewById(R.id.tv_company);
		  ((TextView)tv_company.findViewById(R.id.tv_left)).setText("公司名称");
		 tv_company_right =(TextView)tv_company.findViewById(R.id.tv_right);
		 
		 View tv_license = findViewById(R.id.tv_license);
		  ((TextView)tv_license.findViewById(R.id.tv_left)).setText("营业执照号");
		    tv_license_right =(TextView)tv_license.findViewById(R.id.tv_right);
		    
		 View tv_principal = findViewById(R.id.principall);
		  ((TextView)tv_principal.findViewById(R.id.tv_left)).setText("联系人");
		 tv_principal_right =(TextView)tv_principal.findViewById(R.id.tv_right);
		 
		  View tv_id = findViewById(R.id.tv_id);
		  ((TextView)tv_id.findViewById(R.id.tv_left)).setText("身份证号");
		  tv_id_right =(TextView)tv_id.findViewById(R.id.tv_right);
		  
		   View tv_phone = findViewById(R.id.tv_phone);
		   ((TextView)tv_phone.findViewById(R.id.tv_left)).setText("手机号码");
		   tv_phone_right =(TextView)tv_phone.findViewById(R.id.tv_right);
		   
		   View tv_zjphone = findViewById(R.id.tv_zjphone);
		   ((TextView)tv_zjphone.findViewById(R.id.tv_left)).setText("座机号码");
		   tv_zjphone_right =(TextView)tv_zjphone.findViewById(R.id.tv_right);
		   
		   View tv_Adress = findViewById(R.id.tv_Adress);
		   ((TextView)tv_Adress.findViewById(R.id.tv_left)).setText("地区");
		   tv_Adress_right =(TextView)tv_Adress.findViewById(R.id.tv_right);
		   
		   View del_adress = findViewById(R.id.del_adress);
		   ((TextView)del_adress.findViewById(R.id.tv_left)).setText("详细地址");
		   del_Adress_right =(TextView)del_adress.findViewById(R.id.tv_right);
		   
		   View tv_fox =findViewById(R.id.tv_fox);
		   ((TextView)tv_fox.findViewById(R.id.tv_left)).setText("传真号码");
		   tv_fox_right = (TextView)tv_fox.findViewById(R.id.tv_right);
		   
		   View tv_emile =findViewById(R.id.tv_emile);
		   ((TextView)tv_emile.findViewById(R.id.tv_left)).setText("邮箱");
		   tv_emile_right = (TextView)tv_emile.findViewById(R.id.tv_right);
		   
		   rl_password =(RelativeLayout)findViewById(R.id.tv_password);
		  
		   bt_quit =(Button)findViewById(R.id.bt_quit);
			shm =SharedPreferencesUtil.readString("loginname", "");
			fzr =SharedPreferencesUtil.readString("guidename", "");
			idcard =SharedPreferencesUtil.readString("guideIdCard", "");
			phone =SharedPreferencesUtil.readString("userTel", "");
			telphone =SharedPreferencesUtil.readString("telphone", "");
			province=SharedPreferencesUtil.readString("province", "");
			city =SharedPreferencesUtil.readString("city", "");
			county =SharedPreferencesUtil.readString("county", "");
			adress =SharedPreferencesUtil.readString("address", "");
			email =SharedPreferencesUtil.readString("email", "");
			company =SharedPreferencesUtil.readString("company", "");
			license =SharedPreferencesUtil.readString("license", "");
			fox =SharedPreferencesUtil.readString("fox", "");
			// The "p" default means an account with no stored type gets the personal layout.
			type = SharedPreferencesUtil.readString("type", "p");
			image_url =SharedPreferencesUtil.readString("imageurl", "");
			// personal() hides the company, licence, landline, region, detailed-address and fax
			// rows; company() hides only the ID-card row.
			if ("p".equals(type)) {
				personal();
			} else {
				company();
			}
			gridView = (NoScrollGrid) findViewById(R.id.noScrollgridview);
			 // Each piece of the split is appended to a fixed image-service base path, so
			 // "a.jpg#b.jpg" becomes two URLs. An empty preference adds nothing and the grid stays
			 // empty, and split drops a trailing '#' so it adds no blank entry.
			 if(!TextUtils.isEmpty(image_url)){
				 String imageurls[]=image_url.split("#");
		    	 for (int i = 0; i < imageurls.length; i++) {
					String path ="http://pic.tourshop.example/imageService/ImageServlet/"+imageurls[i];
					list.add(path);
				 }   	 
		     }
		 
	}
	/**
	 * 个人
	 */
	 public void personal() {

			 ((RelativeLayout) findViewById(R.id.tv_company)).setVisibility(View.GONE);
			 ((RelativeLayout) findViewById(R.id.tv_license)).setVisibility(View.GONE);
			 ((RelativeLayout) findViewById(R.id.tv_zjphone)).setVisibility(View.GONE);
			 ((RelativeLayout) findViewById(R.id.tv_Adress)).setVisibility(View.GONE);
			 ((RelativeLayout) findViewById(R.id.del_adress)).setVisibility(View.GONE);
             ((RelativeLayout) findViewById(R.id.tv_fox)).setVisibility(View.GONE);
         }
    
	   /**
	    * 企业
	    */
	   	 public void company() {
	   		 ((RelativeLayout) findViewById(R.id.tv_id)).setVisibility(View.GONE);
	        }
	
	
	/**
	 * Routes clicks on these three ids to this activity's onClick.
	 */
	@Override
	protected void initListener() {
		setClickListener(R.id.tv_Merchants);
		setClickListener(R.id.tv_password);
		setClickListener(R.id.bt_quit);
	}


	@Override
	protected void initData() {
		setTitleName("我的资料");
		// Values are written even to rows hidden by personal() or company(), so hidden rows still
		// hold data if they are shown again.
		tv_Merchants_right.setText(shm);
		tv_principal_right.setText(fzr);
		tv_id_right.setText(idcard);
		tv_phone_right.setText(phone);
		tv_zjphone_right.setText(telphone);
		// Province, city and county are joined with two spaces each, e.g. "A  B  C"; empty parts
		// still leave their spaces.
		tv_Adress_right.setText(province+"  "+city+"  "+county);
		del_Adress_right.setText(adress);
		tv_emile_right.setText(email);
		tv_company_right.setText(company);
		tv_license_right.setText(license);
		tv_fox_right.setText(fox);	
		// The adapter starts with no data; convert loads each URL into the item's ImageView and
		// skips null items.
		commonAdapter=   new CommonAdapter<String>(this, null, R.layout.item_published_grida) {
            @Override
            public void convert(ViewHolder helper, String item) {
                if (item != null) {
                    imageLoader.displayImage(item , (ImageView) helper.getView(R.id.item_grida_image));
                }
            }
        };
        gridView.setAdapter(commonAdapter);

        // The list is only handed to the adapter when it is non-empty, so an account without
        // images keeps the adapter's empty data.
        if (list!=null && list.size()>0){
            commonAdapter.setmDatas(list);
        }
	}

	@Override
	public void onClick(View v) {
		Intent intent=null;
		   switch (v.getId()) {
		       case R.id.tv_password:
			        intent =new Intent(MyDataActivity.this, ChangePasswordActivity.class);
			        startActivity(intent);
			        break;
		       case R.id.bt_quit:
		    	    // Both flags are cleared before exit() so the next launch sees a signed-out
		    	    // state; FLAG_ACTIVITY_CLEAR_TOP removes activities above an existing login
		    	    // screen instance when it is brought forward.
		    	    SharedPreferencesUtil.saveBoolean("loginFlag", false);
		    	    SharedPreferencesUtil.saveBoolean("issupplement", false);
		    	    exit();
		    	    intent =new Intent(MyDataActivity.this, MFLoginActivity.class)
		    	    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	                startActivity(intent);
		        break;

		   }
		
	}

}
