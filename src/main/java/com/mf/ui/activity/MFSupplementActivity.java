/*
 * Collects the extra details a new seller gives after entering phone, code and password, and
 * submits them through MFSupplementModel as either a personal or a company registration. initView
 * binds the form and opens in personal mode; personal() and company() switch which rows are shown
 * and set the type flag that register() reads to pick the model call. initData reads the
 * registration values from the launching Intent, loads a province, city and district tree from a
 * bundled JSON asset into three chained spinners, and wires the photo grid. Tapping a grid cell
 * offers camera or gallery; the chosen image is cropped, kept as a Bitmap in images and written to
 * a PNG file in files at the tapped position. Both lists are the same objects that GridAdapter
 * displays.
 */
package com.mf.ui.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils_2;
import com.mf.application.AppApplication;
import com.mf.framework.base.BaseActivity;
import com.mf.framework.base.MyBaseAdapter;
import com.mf.framework.screenpercent.PercentLinearLayout;
import com.mf.model.MFSupplementModel;
import com.mf.model.bean.Address;
import com.mf.model.bean.Citys;
import com.mf.model.bean.Country;
import com.mf.model.bean.Provinces;
import com.mf.ui.activity.sortlistview.sortlistview.ProvinceActivity;
import com.mf.ui.adapter.GridAdapter;
import com.braritia.seller.customview.NoScrollGrid;
import com.mf.util.AndroidUtil;
import com.mf.util.GsonUtil;
import com.mf.util.SharedPreferencesUtil;
import com.mf.util.ToastUtil;
import com.braritia.seller.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.util.EncodingUtils;

public class MFSupplementActivity extends BaseActivity {

    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult: a camera or
     * gallery result starts a crop, and the crop result is stored.
     */
    private static final int PHOTO_CARMERA = 1;// 拍照
    private static final int PHOTO_PICK = 2;// 从相册中选择
    private static final int PHOTO_CUT = 3;// 裁剪

    //用于标识是否是渠道号注册 或者邀请码注册
    public static String tag = "";
    //用于标识邀请码 或者渠道号
    public static String invitationCode = "";
    //是否标识个人用户
    private boolean type = true;
    /**
     * Filled from the launching Intent in initData and passed unchanged to both registration
     * calls; phone is also shown in text_phone.
     */
    private String code;
    private String password;
    private String phone;
    private String loginname;
    /**
     * Sends the registration; its getIsregise() state also decides whether grid cells may still
     * open the photo dialog.
     */
    private MFSupplementModel supplementModel;
    private EditText edit_bussenius;
    private EditText edit_name;
    private EditText edit_idcard;
    private EditText edit_address;
    private EditText edit_mail;
    private EditText et_companyname;
    private EditText et_license;
    private TextView text_phone;
    private TextView et_tephone;
    private EditText et_fax;
    private Button btn_confirm;
    private NoScrollGrid noScrollgridview;
    private TextView check_personal;
    private TextView check_company;
    private TextView text_province;
    private Spinner sp_provinces;
    private Spinner sp_citys;
    private Spinner sp_district;
    private MyBaseAdapter mprovinceAdapter;
    private MyBaseAdapter mcityAdapter;
    private MyBaseAdapter mdistrictAdapter;
    private PercentLinearLayout layout_company;
    private PercentLinearLayout layout_license;
    private PercentLinearLayout layout_idcard;
    private PercentLinearLayout layout_telphone;
    private PercentLinearLayout layout_fax;
    private PercentLinearLayout layout_city;
    private PercentLinearLayout layout_address;
    private View view1;
    private View view2;
    private View view3;
    private View view4;
    private ImageView addimage;
    private Button upload;
    private Button btnUpload;
    private HttpUtils_2 httpUtils;
    /**
     * Region tree parsed from assets/cityData.json: getN() gives the provinces, a province's
     * getS() its cities, and a city's getS() its districts, as the three spinner adapters show.
     */
    private Address address;
    //用于记录选择的省 市 区
    private String province;
    private String city;
    private String district;
    //用于所选择省市区的下标
    private int provinceNo;
    /**
     * provinceNo and cityNo let the city and district listeners index back into address, because
     * each listener receives only its own spinner's position; province, city and district above
     * are the names read by the company branch of register().
     */
    private int cityNo;
    //拍照或裁剪后保存的图片文件
    private File tempFile;
    private GridAdapter adapter;
    /**
     * Indexed by grid position: a result for an existing position replaces that slot, and a
     * position one past the end appends. The same list objects go to GridAdapter.setList, so
     * changes show once notifyDataSetChanged is called.
     */
    private List<File> files = new ArrayList<>();
    private List<Bitmap> images = new ArrayList<>();
    /**
     * Dialog entries; index 0 launches the camera and index 1 the gallery, matching the which
     * values handled in dialogListener.
     */
    private String[] items = new String[]{"拍照", "相册"};
    private String title = "选择照片";
    /**
     * Grid cell tapped last; setPicToView and saveCropPic write their results into this slot when
     * the crop returns.
     */
    private int mposition = 0;


    @Override
    protected void initView() {
        // The layout must be set before any findViewById call, or every lookup returns null.
        setContentView(R.layout.activity_supplement);

        edit_bussenius = (EditText) findViewById(R.id.et_bussenius);
        edit_name = (EditText) findViewById(R.id.et_name);
        edit_idcard = (EditText) findViewById(R.id.et_idcard);
        text_phone = (TextView) findViewById(R.id.et_phone);
        et_tephone = (TextView) findViewById(R.id.et_tephone);
        edit_address = (EditText) findViewById(R.id.et_address);
        edit_mail = (EditText) findViewById(R.id.et_mail);
        btn_confirm = (Button) findViewById(R.id.bt_confirm);
        text_province = (TextView) findViewById(R.id.text_province);
        sp_provinces = (Spinner) findViewById(R.id.sp_provinces);
        sp_citys = (Spinner) findViewById(R.id.sp_citys);
        sp_district = (Spinner) findViewById(R.id.sp_district);
        et_companyname = (EditText) findViewById(R.id.et_companyname);

        et_license = (EditText) findViewById(R.id.et_license);
        et_fax = (EditText) findViewById(R.id.et_fax);
        layout_company = (PercentLinearLayout) findViewById(R.id.layout_company);
        layout_license = (PercentLinearLayout) findViewById(R.id.layout_license);
        layout_idcard = (PercentLinearLayout) findViewById(R.id.layout_idcard);
        layout_telphone = (PercentLinearLayout) findViewById(R.id.layout_telphone);
        layout_fax = (PercentLinearLayout) findViewById(R.id.layout_fax);
        check_personal = (TextView) findViewById(R.id.check_personal);
        check_company = (TextView) findViewById(R.id.check_company);
        noScrollgridview = (NoScrollGrid) findViewById(R.id.noScrollgridview);
        layout_city = (PercentLinearLayout) findViewById(R.id.select_citys);
        layout_address = (PercentLinearLayout) findViewById(R.id.detail_address);
        view1 = findViewById(R.id.view1);
        view2 = findViewById(R.id.view2);
        view3 = findViewById(R.id.view3);
        view4 = findViewById(R.id.view4);
        // The form opens in personal mode, so type starts true and the company-only rows are
        // hidden.
        personal();
    }

    /**
     * 个人认证
     */
    public void personal() {
        // true means personal; register() and the two toggle cases in onClick branch on this flag.
        type = true;
        layout_company.setVisibility(View.GONE);
        layout_license.setVisibility(View.GONE);
        layout_telphone.setVisibility(View.GONE);
        layout_fax.setVisibility(View.GONE);
        layout_idcard.setVisibility(View.VISIBLE);
        layout_city.setVisibility(View.GONE);
        layout_address.setVisibility(View.GONE);
        view1.setVisibility(View.GONE);
        view2.setVisibility(View.GONE);
        view3.setVisibility(View.GONE);
    }

    /**
     * 企业认证
     */

    public void company() {
        type = false;
        layout_company.setVisibility(View.VISIBLE);
        // Moves focus into the company section that has just been made visible.
        layout_company.requestFocus();
        layout_license.setVisibility(View.VISIBLE);
        layout_telphone.setVisibility(View.VISIBLE);
        layout_fax.setVisibility(View.VISIBLE);
        layout_idcard.setVisibility(View.GONE);
        layout_city.setVisibility(View.VISIBLE);
        layout_address.setVisibility(View.VISIBLE);
        view1.setVisibility(View.VISIBLE);
        view2.setVisibility(View.VISIBLE);
        view3.setVisibility(View.VISIBLE);
    }


    @Override
    protected void initListener() {
        // The activity itself is the click listener, so all these taps end in onClick(View).
        btn_confirm.setOnClickListener(this);
        text_province.setOnClickListener(this);
        check_personal.setOnClickListener(this);
        check_company.setOnClickListener(this);
        setClickListener(R.id.layout_left_title_bar);
    }

    @Override
    protected void initData() {
        httpUtils = new HttpUtils_2(10000);
        Intent intent = this.getIntent();
        code = intent.getStringExtra("code");
        password = intent.getStringExtra("password");
        phone = intent.getStringExtra("phone");
        loginname = intent.getStringExtra("loginname");
        // These static fields are overwritten on every initData; getStringExtra returns null when
        // the extra is missing.
        tag = intent.getStringExtra("tag");
        invitationCode = intent.getStringExtra("invitationCode");
        text_phone.setText(phone);
        supplementModel = new MFSupplementModel(this);
        setTitleName("补充信息");
        adapter = new GridAdapter(this);
        // The adapter is handed the live lists, so later edits to files and images need only
        // notifyDataSetChanged.
        adapter.setList(files, images);
        noScrollgridview.setAdapter(adapter);
        noScrollgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Once the model reports the registration done, photos can no longer be changed.
                if (supplementModel.getIsregise()) {
                    ToastUtil.showToast("图片已经上传");
                } else {
                    // The position is stored before the dialog opens, because the photo comes back
                    // later through onActivityResult, which has no other way to know the cell.
                    mposition = position;
                    AlertDialog.Builder dialog = AndroidUtil.getListDialogBuilder(MFSupplementActivity.this, items, title, dialogListener);
                    dialog.show();
                }
            }
        });
        InputStream in = null;
        try {
            // The asset is read from the classpath with the buffer sized by available(), and then
            // parsed into the Address tree.
            in = getClass().getClassLoader().getResourceAsStream("assets/cityData.json");
            int lenght = in.available();
            byte[] buffer = new byte[lenght];
            int off = 0;
            int n;
            // read may return fewer bytes than asked, so the loop keeps reading into the remaining
            // part of the buffer until it is full or read returns 0 or -1.
            while (off < lenght && (n = in.read(buffer, off, lenght - off)) > 0) {
                off += n;
            }
            String result = EncodingUtils.getString(buffer, "UTF-8");
            // The UTF-8 text is mapped by Gson onto the Address, Provinces, Citys and Country bean
            // tree.
            address = GsonUtil.getModel(result, Address.class);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // The province adapter gets the full list, while the city and district adapters start with
        // the first province's first city, so all three spinners show matching data before any
        // selection.
        mprovinceAdapter = new MyBaseAdapter<Provinces>(this, address.getN(), R.layout.spinner_item);
        mprovinceAdapter.setOnCreateItemListener(new MyBaseAdapter.OnCreateItemListener() {
            @Override
            public void onCreateItem(int position, View convertView, ViewGroup parent, Object data, MyBaseAdapter.ViewHolder holder) {
                TextView tv = (TextView) holder.obtainView(convertView, R.id.text_spinner);
                tv.setText(((Provinces) data).getN());
            }
        });
        sp_provinces.setAdapter(mprovinceAdapter);
        mcityAdapter = new MyBaseAdapter<Citys>
                (this, address.getN().get(0).getS(), R.layout.spinner_item);
        mcityAdapter.setOnCreateItemListener(new MyBaseAdapter.OnCreateItemListener() {
            @Override
            public void onCreateItem(int position, View convertView, ViewGroup parent, Object data, MyBaseAdapter.ViewHolder holder) {
                TextView tv = (TextView) holder.obtainView(convertView, R.id.text_spinner);
                tv.setText(((Citys) data).getN());
            }
        });
        sp_citys.setAdapter(mcityAdapter);
        mdistrictAdapter = new MyBaseAdapter<Country>
                (this, address.getN().get(0).getS().get(0).getS(), R.layout.spinner_item);
        mdistrictAdapter.setOnCreateItemListener(new MyBaseAdapter.OnCreateItemListener() {
            @Override
            public void onCreateItem(int position, View convertView, ViewGroup parent, Object data, MyBaseAdapter.ViewHolder holder) {
                TextView tv = (TextView) holder.obtainView(convertView, R.id.text_spinner);
                tv.setText(((Country) data).getN());
            }
        });
        sp_district.setAdapter(mdistrictAdapter);
        sp_provinces.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Picking a province stores its index, resets city and district to the first
                // entries of that province, and reloads both child spinners at position 0. For
                // example, choosing province 3 sets provinceNo to 3, city to that province's city
                // 0, and district to that city's district 0.
                provinceNo = position;
                //每次选的区县有所变动
                province = address.getN().get(position).getN();
                //默认第一市 区
                city = address.getN().get(position).getS().get(0).getN();
                district = address.getN().get(position).getS().get(0).getS().get(0).getN();
                // Cities are reloaded before districts because the district list is taken from the
                // new province's first city.
                mcityAdapter.updata(address.getN().get(position).getS());
                sp_citys.setSelection(0);
                mdistrictAdapter.updata(address.getN().get(position).getS().get(0).getS());
                sp_district.setSelection(0);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        sp_citys.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The city lookup relies on provinceNo from the province listener; cityNo is saved
                // so the district listener can reach the same city.
                cityNo = position;
                city = address.getN().get(provinceNo).getS().get(position).getN();
                district = address.getN().get(provinceNo).getS().get(position).getS().get(0).getN();
                mdistrictAdapter.updata(address.getN().get(provinceNo).getS().get(position).getS());
                sp_district.setSelection(0);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        sp_district.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Both stored indices are needed here, since the district position alone does not
                // say which province or city it belongs to.
                district = address.getN().get(provinceNo).getS().get(cityNo).getS().get(position).getN();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }


    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            }
        }
    };


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_confirm:
                register();
                break;
            case R.id.layout_left_title_bar:
                // The back button stores false under "issupplement" before closing the screen.
                SharedPreferencesUtil.saveBoolean("issupplement", false);
                finish();
                break;
            case R.id.check_personal:
                // The toggle acts only when the mode actually changes, so tapping the option
                // already chosen leaves the form and the drawables as they are.
                if (!type) {
                    check_personal.setBackgroundResource(R.drawable.checked);
                    check_company.setBackgroundResource(R.drawable.uncheck);
                    personal();
                }
                break;
            case R.id.check_company:
                if (type) {
                    check_personal.setBackgroundResource(R.drawable.uncheck);
                    check_company.setBackgroundResource(R.drawable.checked);
                    company();
                }
                break;
            case R.id.text_province:
                // Opens the province picker with request code 111; the chosen name comes back in
                // onActivityResult under result code 1111.
                startActivityForResult(new Intent(this, ProvinceActivity.class).putExtra("register", "true"), 111);
                break;
        }

    }

    /**
     * All fields are read whatever the mode. Personal sends id card, mail and name; company also
     * sends company name, license, telephone, fax, street address and the spinner province, city
     * and district. The local address string hides the region-tree field of the same name inside
     * this method.
     */
    public void register() {
        String companyname = et_companyname.getText().toString();
        String license = et_license.getText().toString();
        String name = edit_name.getText().toString();
        String idcard = edit_idcard.getText().toString();
        String address = edit_address.getText().toString();
        String mail = edit_mail.getText().toString();
        String telphone = et_tephone.getText().toString();
        String fax = et_fax.getText().toString();
        if (type) {
            supplementModel.registerPersonal(loginname, phone, code, password, idcard, mail, name);
        } else {
            supplementModel.registerCompany(loginname, phone, code, password, companyname, license, name, telphone, fax, mail, address, province, city, district);
        }
    }


    public void hiddelet(boolean isregist) {
        adapter.hiddelet(isregist);
    }

    /**
     * Returns the list object the grid also uses, not a copy.
     */
    public List<File> getFiles() {
        return files;
    }

    @Override
    public void onActivityResult(int requestCode, int responseCode, Intent data) {
        // Two independent switches run for every result: the first matches the province picker by
        // result code, the second the photo steps by request code.
        switch (responseCode) {
            case 1111:
                if (data != null) {
                    String province = data.getStringExtra("province");
                    text_province.setText(province);
                }
                break;
            default:
                break;
        }
        switch (requestCode) {
            case PHOTO_CARMERA:// 当为拍照时,调用剪切方法
                // The camera wrote its image to tempFile through EXTRA_OUTPUT, so that file's Uri
                // is cropped and data is not read; 300 becomes the crop output width and height.
                if (responseCode == RESULT_OK)
                    startPhotoZoom(Uri.fromFile(tempFile), 300);
                break;
            case PHOTO_PICK:// 当为相册时,调用裁剪方法
                // The gallery returns the chosen image's Uri in data.getData().
                if (data != null)
                    startPhotoZoom(data.getData(), 300);
                break;
            case PHOTO_CUT:// 当为裁剪完,调用setPicToView(data)
                if (data != null)
                    setPicToView(data);
                break;
            default:
                break;
        }
    }

    public File newFile() {
        // Photos go into a directory named after the package under Android/data on external
        // storage, which is created first if missing; the file name comes from getPhotoFileName.
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/"
                + AppApplication.getAppContext().getPackageName());
        if (!file.exists()) {
            file.mkdirs();// 创建照片的存储目录
        }
        return new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/"
                + AppApplication.getAppContext().getPackageName(), getPhotoFileName()); // 给新照的照片文件命名

    }

    private DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // A fresh tempFile is made before either choice: the camera writes into it, and
            // saveCropPic later overwrites it with the cropped image, including after a gallery
            // pick.
            tempFile = newFile();
            switch (which) {
                case 0:
                    // The camera starts only if CAMERA permission is already granted; otherwise a
                    // toast is shown and no permission request is made.
                    if (ActivityCompat.checkSelfPermission(MFSupplementActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        ToastUtil.showToast("请打开相机权限");
                    } else {
                        startCamera(dialog);
                    }

                    break;
                case 1:
                    startPick(dialog);
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * 使用照相机拍照获取图片
     *
     * @param dialog
     */
    protected void startCamera(DialogInterface dialog) {
        dialog.dismiss();
        // 激活相机
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra("camerasensortype", 2);
        intent.putExtra("autofocus", true); // 自动对焦
        intent.putExtra("fullScreen", false);
        intent.putExtra("showActionIcons", false);
        // 之后以uri的方式读取图像
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
        startActivityForResult(intent, PHOTO_CARMERA);
    }

    /**
     * 使用相册获取图片
     *
     * @param dialog
     */
    protected void startPick(DialogInterface dialog) {
        dialog.dismiss();
        // 激活系统图库，选择一张图片
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, PHOTO_PICK);
    }

    /**
     * 裁剪图片方法实现
     *
     * @param uri
     */
    private void startPhotoZoom(Uri uri, int size) {
        // return-data true asks the crop activity to put the cropped Bitmap in the "data" extra,
        // which setPicToView reads; outputX and outputY fix the size at the value passed in.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 设置裁剪
        intent.putExtra("crop", true);
        // outputX,outputY 是剪裁图片的宽高
        intent.putExtra("outputX", size);
        intent.putExtra("outputY", size);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, PHOTO_CUT);
    }

    /**
     * 将裁剪返回的图片加入列表，并保存图片
     *
     * @param picdata
     */
    private void setPicToView(Intent picdata) {
        Bundle bundle = picdata.getExtras();
        if (bundle != null) {
            // With two images stored, a result for position 1 replaces the second one, and a
            // result for position 2 is appended as the third.
            Bitmap bmp = bundle.getParcelable("data");
            if (mposition < images.size()) {
                images.set(mposition, bmp);
            } else {
                images.add(bmp);
            }
            // The same Bitmap is then written to tempFile so that files gets a matching entry at
            // the same position.
            saveCropPic(bmp);
            Log.i("MainActivity", tempFile.getAbsolutePath());
        }
    }

    /**
     * 将裁剪的图片保存
     */
    private void saveCropPic(Bitmap bmp) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        FileOutputStream fos = null;
        //质量最大可以100，值越小，图片越小
        int quality = 100;
        int size = 0;
        if (Build.VERSION.SDK_INT >= 19) {
            size = bmp.getAllocationByteCount();
        } else if (Build.VERSION.SDK_INT >= 12) {
            size = bmp.getByteCount() / 1024;
        } else {
            size = bmp.getRowBytes() * bmp.getHeight() / 1024;
        }
        if (size > 2000) {
            quality = 2000 / size * 100;
        }
        // The image is compressed into memory first and then written to tempFile in one call.
        bmp.compress(Bitmap.CompressFormat.PNG, quality, baos);// 将压缩数据压缩到指定容器baos中

        try {
            fos = new FileOutputStream(tempFile);
            fos.write(baos.toByteArray());// 将指定容器数据写入文件中
            fos.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (baos != null) {
                    baos.close();
                }
                if (fos != null) {
                    fos.close();
                }
                // This runs in finally, so the slot update and grid refresh happen whether or not
                // the write succeeded.
                if (mposition < files.size()) {
                    files.set(mposition, tempFile);
                } else {
                    files.add(tempFile);
                }
                adapter.notifyDataSetChanged();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }

    public String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        // The quoted 'PNG' is a literal, so names look like PNG_ followed by the date and time to
        // the second, plus .png; two photos in the same second get the same name.
        SimpleDateFormat sdf = new SimpleDateFormat("'PNG'_yyyyMMdd_HHmmss");
        return sdf.format(date) + ".png";
    }

}
