package com.mf.model;

import com.mf.framework.base.BaseActivity;
import com.mf.framework.base.BaseModel;
import com.mf.model.bean.TouristInfo;
import com.mf.ui.activity.BulkImportActivity;

import java.util.ArrayList;

/**
 * 批量导入游客: the tourists entered during this booking (AddPeopleActivity adds them, an order
 * sent clears them) are offered for import.
 */
public class BulkImportModel extends BaseModel {
	public static ArrayList<TouristInfo> touristInfos = new ArrayList<>();

	public BulkImportModel(BaseActivity context) {
		baseActivity = context;
	}

	public void getTouris() {
		((BulkImportActivity) baseActivity).setAdapterData(touristInfos);
	}
}
