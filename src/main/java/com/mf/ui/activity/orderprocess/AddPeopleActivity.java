/*
 * Collects one tourist's name, mobile number and ID card number, checks them, and returns them to
 * the calling screen as result extras. Voice buttons fill the phone or ID field from speech.
 * Saving also appends the tourist to the list shared through BulkImportModel, unless an entry with
 * the same card number is already there. The caller's boolean "tag" extra makes the ID card
 * optional.
 */
package com.mf.ui.activity.orderprocess;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.mf.common.xunfei.XFResultListener;
import com.mf.common.xunfei.XFVoiceUtil;
import com.mf.framework.base.BaseActivity;
import com.mf.model.BulkImportModel;
import com.mf.model.bean.TouristInfo;
import com.mf.util.IdcardUtils;
import com.mf.util.TextUtil;
import com.mf.util.ToastUtil;
import com.mf.util.VerifyCheck;
import com.braritia.seller.R;

import java.text.ParseException;

/**
 * 添加游客
 */
public class AddPeopleActivity extends BaseActivity
{
	private EditText editText_add_people_name;
	private EditText editText_add_people_phone;
	private EditText editText_add_people_idcard;
	private ImageView img_voice_phone;
	private ImageView img_voice_cardid;

	/**
	 * Reached only for its touristInfos list, which BuyOrderActivity reads through the class name,
	 * so the list is static and shared between screens.
	 */
	private BulkImportModel bulkPeopleModel;
	/**
	 * Copied from the "tag" intent extra in onResume; when true, saving accepts an empty ID card.
	 */
	private boolean tag = false;

	@Override
	protected void initView()
	{
		setContentView(R.layout.activity_add_people);
		setTitleName("添加游客");
		setTitleBarRightTextButton("保存", this);

		editText_add_people_name = (EditText) findViewById(R.id.editText_add_people_name);
		editText_add_people_phone = (EditText) findViewById(R.id.editText_add_people_phone);
		editText_add_people_idcard = (EditText) findViewById(R.id.editText_add_people_idcard);
		img_voice_phone = (ImageView) findViewById(R.id.img_voice_phone);
		img_voice_cardid = (ImageView) findViewById(R.id.img_voice_cardid);

	}

	@Override
	protected void initListener()
	{
		setClickListener(R.id.img_voice_phone);
		setClickListener(R.id.img_voice_cardid);

	}

	@Override
	public void onResume()
	{
		super.onResume();

		Intent it = getIntent();
		String name = it.getStringExtra("name");
		String idCard = it.getStringExtra("idcard");
		this.tag = it.getBooleanExtra("tag", false);

		// Prefill happens only when both name and ID card arrive; then focus moves to phone, the
		// one field left to type.
		if (TextUtils.isEmpty(name) || TextUtils.isEmpty(idCard))
		{
			;
		}
		else
		{
			editText_add_people_name.setText(name);
			editText_add_people_idcard.setText(idCard);
			editText_add_people_phone.requestFocus();
		}
	}

	@Override
	protected void initData()
	{
		bulkPeopleModel = new BulkImportModel(this);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.img_voice_phone:
				// The field is cleared first so a stale number is not left if recognition returns
				// nothing.
				editText_add_people_phone.setText("");
				XFVoiceUtil.voice2String(this, new XFResultListener()
				{

					@Override
					public void onResult(String result, int tag)
					{
						editText_add_people_phone.setText(result);
					}
				});
				break;
			case R.id.img_voice_cardid:
				editText_add_people_idcard.setText("");
				XFVoiceUtil.voice2String(this, new XFResultListener()
				{

					@Override
					public void onResult(String result, int tag)
					{
						editText_add_people_idcard.setText(result);
					}
				});
				break;

			case R.id.textView_right_title_bar:
				String inputName = editText_add_people_name.getText().toString();
				String inputPhone = editText_add_people_phone.getText().toString();
				String inputIdcard = editText_add_people_idcard.getText().toString();
				// 判断输入的游客信息是否完成
				if (this.tag)
				{
					// Phone is required in both modes; only the ID card requirement depends on
					// tag.
					if (TextUtils.isEmpty(inputName) || TextUtils.isEmpty(inputPhone))
					{
						ToastUtil.showToast(R.string.input_all_message);
						break;
					}
				}
				else
				{
					if (TextUtils.isEmpty(inputName) || TextUtils.isEmpty(inputPhone) || TextUtils.isEmpty(inputIdcard))
					{
						ToastUtil.showToast(R.string.input_all_message);
						break;
					}
				}
				// Runs after the emptiness checks, so every message concerns a value that is
				// actually present.
				if (!TextUtil.isChinese(inputName))
				{
					ToastUtil.showToast("游客姓名只支持中文名");
					break;
				}
				// 判断手机号是否正确
				if (!VerifyCheck.isMobilePhoneVerify(inputPhone))
				{
					ToastUtil.showToast(R.string.input_mobile_right);
					break;
				}
				// 判断身份证号是否正确
				if (!TextUtils.isEmpty(inputIdcard))
				{
					String cardValidate;
					try
					{
						cardValidate = IdcardUtils.IDCardValidate(inputIdcard);
					}
					catch (ParseException e1)
					{
						e1.printStackTrace();
						cardValidate = "身份证号码有误，请重新输入";
					}
					if (!"".equals(cardValidate))
					{
						ToastUtil.showToast(cardValidate);
						break;
					}
				}

				Intent it = new Intent();
				it.putExtra("name", inputName);
				it.putExtra("phone", inputPhone);
				it.putExtra("idcard", inputIdcard);

				TouristInfo item = new TouristInfo();
				item.setName(inputName);
				item.setBuyMobile(inputPhone);
				item.setCard(inputIdcard);
				// 添加到预定中的游客列表
				boolean tag = true;
				for (int i = 0; i < bulkPeopleModel.touristInfos.size(); i++)
				{
					if (bulkPeopleModel.touristInfos.get(i).getCard().equals(inputIdcard))
					{
						tag = false;
						break;
					}
				}
				if (tag)
				{
					bulkPeopleModel.touristInfos.add(item);
				}

				// The result intent is returned even when the tourist was a duplicate and not
				// added to the list.
				setResult(RESULT_OK, it);
				finish();
			default:
				break;
		}
	}

	@Override
	public void onPause()
	{
		super.onPause();
		// Hides the soft keyboard for each field's window so it does not stay open after leaving.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		/* 隐藏软键盘 */
		if (editText_add_people_name != null)
		{
			imm.hideSoftInputFromWindow(editText_add_people_name.getWindowToken(), 0);
		}
		if (editText_add_people_idcard != null)
		{
			imm.hideSoftInputFromWindow(editText_add_people_idcard.getWindowToken(), 0);
		}
		if (editText_add_people_phone != null)
		{
			imm.hideSoftInputFromWindow(editText_add_people_phone.getWindowToken(), 0);
		}
	}

}
