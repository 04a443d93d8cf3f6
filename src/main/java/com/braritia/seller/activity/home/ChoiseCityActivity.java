/*
 * Lets the user pick a province or city, stores the pick as the application's location and
 * finishes. onCreate starts a location lookup and a city-list request. The response is turned into
 * City entries with lowercase pinyin on a worker thread, handed over through loadedCitys, and
 * copied into citys on the UI thread before loadEnd refreshes the list and the hot entries. citys
 * backs both the list adapter and the search filter, whose matches go to CitySearchWindow. Choices
 * from the list, a search hit, a hot entry or the located province all end in cityChoise.
 */
package com.braritia.seller.activity.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.lorlalia.http.BaseRequest;
import com.lorlalia.http.HttpUtils;
import com.braritia.seller.MerchantApplication;
import com.braritia.seller.R;
import com.braritia.seller.activity.MFBaseActivity;
import com.braritia.seller.activity.user.LoginActivity;
import com.braritia.seller.adapter.ViewHolderAdapter;
import com.braritia.seller.api.home.CityApi;
import com.braritia.seller.apientity.home.CityReqEntity;
import com.braritia.seller.apientity.home.CityResEntity;
import com.braritia.seller.customview.FlowLayout;
import com.braritia.seller.customview.LoadingView;
import com.braritia.seller.dialog.CitySearchWindow;
import com.braritia.seller.helper.LocationHelper;
import com.braritia.seller.utils.CharacterParser;
import com.braritia.seller.utils.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

public class ChoiseCityActivity extends MFBaseActivity {
	private LoadingView loadingView;

	private HttpUtils httpUtils;

	private FlowLayout hotsFlowLayout;
	private ListView listView;
	private TextView locationTv;
	private EditText searchEt;
	private ViewHolderAdapter<ChoiseCityActivity.City> viewHolderAdapter;

	private List<ChoiseCityActivity.City> citys = new ArrayList<ChoiseCityActivity.City>();

	private volatile List<ChoiseCityActivity.City> loadedCitys;

	private CitySearchWindow citySearchWindow;

	private LocationHelper mLocationHelper;

	/**
	 * Requires a logged-in user: without user info it shows a toast and opens the login screen
	 * instead.
	 */
	public static void start(Activity context) {
		if (MerchantApplication.getInstance().getUserInfo() == null) {
			MerchantApplication.getInstance().toastMessage(R.string.token_error);
			LoginActivity.noLoginStart(context);
		} else {
			Intent intent = new Intent(context, ChoiseCityActivity.class);
			context.startActivity(intent);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Released in onDestroy together with the location helper.
		httpUtils = new HttpUtils("city");

		mLocationHelper = new LocationHelper(this, mCallBack);

		setTopBarContentView(R.layout.activity_city);
		setStatusBarColor(Color.TRANSPARENT);
		topbarLineView.setVisibility(View.GONE);
		backImageView.setImageResource(R.drawable.bg_titile_leftbtn_servicecity);
		setTitle(R.string.home_city);
		setupViews();
		loadData();

		// Passes 5000 (5 * 1000) to the helper; the outcome arrives through mCallBack and fills
		// the location text in the list header.
		mLocationHelper.start(5 * 1000);
	}

	private void setupViews() {
		// Pushes the top bar below the status bar by setting its top margin to the status bar
		// height, for the four LayoutParams types handled; skipped when there are no params or the
		// height is 0.
		ViewGroup.LayoutParams layoutParams = topBarView.getLayoutParams();
		int top = getStatusBarHeight();
		if (layoutParams != null && top > 0) {
			if (layoutParams instanceof RelativeLayout.LayoutParams) {
				((RelativeLayout.LayoutParams) layoutParams).topMargin = top;
			} else if (layoutParams instanceof FrameLayout.LayoutParams) {
				((FrameLayout.LayoutParams) layoutParams).topMargin = top;
			} else if (layoutParams instanceof LinearLayout.LayoutParams) {
				((LinearLayout.LayoutParams) layoutParams).topMargin = top;
			} else if (layoutParams instanceof TableLayout.LayoutParams) {
				((TableLayout.LayoutParams) layoutParams).topMargin = top;
			}

			if (layoutParams != null) {
				topBarView.setLayoutParams(layoutParams);
			}
		}
		loadingView = (LoadingView) findViewById(R.id.load_view);
		searchEt = (EditText) findViewById(R.id.et_search);
		searchEt.addTextChangedListener(searchTextWatcher);
		listView = (ListView) findViewById(R.id.lv_citys);
		listView.setSelector(new ColorDrawable(0));
		listView.setDividerHeight(0);
		View headView = LayoutInflater.from(this).inflate(R.layout.city_head_layout, null);
		// The header holds the location text and the hot entries, and it scrolls with the list; it
		// also shifts adapter positions by one.
		listView.addHeaderView(headView);
		listView.setCacheColorHint(0);
		locationTv = (TextView) setOnClickListener(headView, R.id.tv_location);
		hotsFlowLayout = (FlowLayout) headView.findViewById(R.id.flow_hot_citys);

		// The adapter keeps this same list object, so citys must be changed in place
		// (clear/addAll) rather than replaced.
		viewHolderAdapter = new ViewHolderAdapter<ChoiseCityActivity.City>(this, R.layout.all_city_item_layout, citys) {
			@Override
			protected void setItemViewData(ViewHolder viewHolder, ChoiseCityActivity.City data) {
				TextView view = (TextView) viewHolder.obtainView(R.id.tv_city);
				view.setText(data.city);
			}
		};
		listView.setAdapter(viewHolderAdapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// The parent adapter wraps the header, so getItem maps the position past it;
				// tapping the header yields no City and is ignored.
				if (parent.getAdapter() != null) {
					ChoiseCityActivity.City item = (ChoiseCityActivity.City) parent.getAdapter().getItem(position);
					if (item != null) {
						cityChoise(item.province, item.city);
					}
				}
			}
		});

		citySearchWindow = new CitySearchWindow(this, searchEt, citySearchWindowListener);
	}

	private TextWatcher searchTextWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// The query is trimmed and lowercased; an empty query sends an empty item list to the
			// search window.
			String searchStr = searchEt.getText().toString().trim().toLowerCase();
			ArrayList<CitySearchWindow.Item> items = new ArrayList<>();
			if (!TextUtils.isEmpty(searchStr)) {
				// Only the first character decides the mode: a letter a-z compares against pinyin,
				// anything else against the names themselves. Example: "ch" matches cityPinYing
				// "chongqingshi" and gives a city item. A province whose pinyin matches but whose
				// city does not gives one province-only item (city "") per province, and the
				// provinces list prevents duplicates. The city test runs first.
				boolean ispingyin = searchStr.substring(0, 1).matches("[a-z]");
				List<String> provinces = new ArrayList<>();
				for (ChoiseCityActivity.City city : citys) {
					if (ispingyin) {
						if (city.cityPinYing.startsWith(searchStr)) {
							CitySearchWindow.Item item = new CitySearchWindow.Item(city.province, city.city);
							items.add(item);
						}else if (city.provincePinYing.startsWith(searchStr) && !provinces.contains(city.province)) {
							provinces.add(city.province);
							CitySearchWindow.Item item = new CitySearchWindow.Item(city.province, "");
							items.add(item);
						}
					} else {
						if (city.city.startsWith(searchStr)) {
							CitySearchWindow.Item item = new CitySearchWindow.Item(city.province, city.city);
							items.add(item);
						}else if (city.province.startsWith(searchStr) && !provinces.contains(city.province)) {
							provinces.add(city.province);
							CitySearchWindow.Item item = new CitySearchWindow.Item(city.province, "");
							items.add(item);
						}
					}
				}
			}
			citySearchWindow.refreshTipView(items);
		}
	};

	private CitySearchWindow.ItemClickListener citySearchWindowListener = new CitySearchWindow.ItemClickListener() {
		@Override
		public void click(String province, String city) {
			cityChoise(province, city);
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		httpUtils.onDestroy();
		mLocationHelper.onDestroy();
	}

	@Override
	protected void baseActivityViewOnClick(View view) {
		switch (view.getId()) {
			case R.id.tv_location:
				// The tag holds an MLocation only after a successful lookup, so taps before that
				// or after a failure do nothing; only the province is used.
				if (locationTv.getTag() instanceof LocationHelper.MLocation) {
					LocationHelper.MLocation MLocation = (LocationHelper.MLocation) locationTv.getTag();
					cityChoise(MLocation.province, "");
				}
				break;
		}
	}

	/**
	 * An empty city means a province-level choice; the third MLocation field is always "".
	 */
	private void cityChoise(String province, String city) {
		LocationHelper.MLocation MLocation = new LocationHelper.MLocation(province, city, "");
		MerchantApplication.getInstance().setLocation(MLocation);
		finish();
	}

	private LocationHelper.CallBack mCallBack = new LocationHelper.CallBack() {
		@Override
		public void locaTionSucsee(LocationHelper.MLocation MLocation) {
			locationTv.setText(MLocation.province);
			locationTv.setTag(MLocation);
		}

		@Override
		public void locaTionFail() {
			locationTv.setText(R.string.home_location_error);
		}
	};

	//城市
	private void loadData() {
		// Also serves as the retry action from the error view; the list stays hidden until loadEnd
		// succeeds.
		loadingView.startLoad();
		listView.setVisibility(View.GONE);
		CityReqEntity cityReqEntity = new CityReqEntity();
		CityApi cityApi = new CityApi(cityRequestListener);
		cityApi.setReqEntity(cityReqEntity);
		httpUtils.asynchronizedRequest(cityApi);
	}

	private BaseRequest.RequestListener<CityResEntity> cityRequestListener = new BaseRequest.RequestListener<CityResEntity>() {
		@Override
		public void onResponseInThread(CityResEntity response) {
			// A new city list is built here only on success with a non-null list, and swapped in
			// on the UI thread in onResponse. Otherwise the previous entries stay. The adapter is
			// notified later, in loadEnd.
			if (response.isSuccess() && response.responseBody.citys!=null) {
				List<ChoiseCityActivity.City> newCitys = new ArrayList<ChoiseCityActivity.City>();
				CharacterParser characterParser = CharacterParser.getInstance();
				for (CityResEntity.ResponseBody.CitysBeanX cityBeanX : response.responseBody.citys) {
					String provincePinYing = "";
					String province = cityBeanX.province;
					// This province name gets a fixed spelling instead of the parser's output. A
					// null result becomes "", which no non-empty pinyin query can match.
					if ("重庆".equals(province)) {
						provincePinYing = "chongqing";
					} else {
						provincePinYing = characterParser.getSelling(province);
					}
					if (provincePinYing == null) {
						provincePinYing = "";
					} else {
						provincePinYing = provincePinYing.toLowerCase();
					}
					for (CityResEntity.ResponseBody.CitysBeanX.CitysBean citysBean : cityBeanX.citys) {
						ChoiseCityActivity.City city = new ChoiseCityActivity.City();
						city.province = province;
						city.provincePinYing = provincePinYing;
						city.city = citysBean.city;
						if ("重庆市".equals(city.city)) {
							city.cityPinYing = "chongqingshi";
						} else {
							city.cityPinYing = characterParser.getSelling(city.city);
						}
						if (city.cityPinYing == null) {
							city.cityPinYing = "";
						} else {
							city.cityPinYing = city.cityPinYing.toLowerCase();
						}
						newCitys.add(city);
					}
				}
				// volatile because it is written on the request thread and read on the UI thread
				// in onResponse.
				loadedCitys = newCitys;
			}
		}

		@Override
		public void onResponse(CityResEntity response) {
			// Taken and cleared so that a later response without a new list does not apply it
			// again; on failure citys keeps its old entries.
			List<ChoiseCityActivity.City> newCitys = loadedCitys;
			if (newCitys != null) {
				loadedCitys = null;
				citys.clear();
				citys.addAll(newCitys);
			}
			loadEnd(response);
		}

		@Override
		public void onRequestError(VolleyError error) {
			// Builds a response carrying the network error text so loadEnd handles request errors
			// and failed responses the same way.
			CityResEntity response = new CityResEntity();
			response.message = getString(R.string.net_work_error_tip);
			loadEnd(response);
		}
	};

	private void loadEnd(CityResEntity response) {
		// On success the adapter is notified here, after onResponse has already copied the new
		// entries. On failure an error view appears whose retry calls loadData.
		if (response.isSuccess()) {
			loadingView.loadEnd();
			viewHolderAdapter.notifyDataSetChanged();
			listView.setVisibility(View.VISIBLE);
			initHots(response.responseBody.hot_province_list);
		} else {
			loadingView.loadError(R.drawable.img_network_error, response.message, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					loadData();
				}
			});
		}
	}

	private void initHots(final List<String> hotCitys) {
		// Clearing first keeps retries from stacking duplicate views; a null list leaves the area
		// empty.
		hotsFlowLayout.removeAllViews();
		if (hotCitys != null) {
			// 12dp converted to pixels for both gaps.
			int spacing = DeviceUtils.dip2px(this, 12);
			hotsFlowLayout.setHorizontalSpacing(spacing);
			hotsFlowLayout.setVerticalSpacing(spacing);
			LayoutInflater layoutInflater = LayoutInflater.from(this);
			for (final String hotCity : hotCitys) {
				TextView view = (TextView) layoutInflater.inflate(R.layout.hot_city_item_layout, hotsFlowLayout, false);
				view.setText(hotCity);
				hotsFlowLayout.addView(view);
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The hot entry's text is passed as the province, with an empty city.
						cityChoise(hotCity, "");
					}
				});
			}
		}
	}

	/**
	 * One entry per city, carrying its province and lowercase pinyin for both names; a pinyin
	 * field is "" when none could be produced.
	 */
	private static class City {
		public String province;
		public String provincePinYing;
		public String city;
		public String cityPinYing;
	}
}
