/*
 * Base for fragments that page through the items of one scenic spot, identified by the inherited
 * id. loadData requests one page of PAGE_SIZE items, sets isLoad, and calls startLoadData before
 * sending. The listener passes the reply, or a network error, through loadEnd. loadEnd clears
 * isLoad and, on success only, records the page as currentPage before calling loadDataSuccess.
 * isLoad and getCurrentPage expose that state to subclasses.
 */
package com.braritia.seller.fragment;

import com.android.volley.VolleyError;
import com.lorlalia.http.BaseRequest;
import com.lorlalia.http.HttpUtils;
import com.braritia.seller.R;
import com.braritia.seller.api.product.GetSpuListByScenceApi;
import com.braritia.seller.apientity.product.GetSpuListByScenceReqEntity;
import com.braritia.seller.apientity.product.GetSpuListByScenceResEntity;

public abstract class BaseJqYyProductDetailFragment extends BaseProductDetailFragment {
	private final int PAGE_SIZE = 15;
	/**
	 * True from loadData until loadEnd runs for that request.
	 */
	private boolean isLoad = false ;
	/**
	 * Last page that loaded successfully; starts at 1 before any load.
	 */
	private int currentPage = 1 ;
	
	protected final boolean isLoad() {
		return isLoad;
	}
	
	protected final int getCurrentPage() {
		return currentPage;
	}

	/**
	 * page is sent as given; currentPage changes only once this page succeeds.
	 */
	protected final void loadData(HttpUtils httpUtils, int page) {
		isLoad = true;
		GetSpuListByScenceReqEntity reqEntity = new GetSpuListByScenceReqEntity() ;
		reqEntity.scenicId = id ;
		reqEntity.pageNo = page ;
		reqEntity.pageSize = PAGE_SIZE ;
		reqEntity.targetSupplierId = targetSupplierId ;
		GetSpuListByScenceApi api = new GetSpuListByScenceApi(new GetSpuListByScenceListener(reqEntity)) ;
		api.setReqEntity(reqEntity);
		startLoadData(reqEntity) ;
		httpUtils.asynchronizedRequest(api);
	}
	
	private class GetSpuListByScenceListener implements BaseRequest.RequestListener<GetSpuListByScenceResEntity> {
		private GetSpuListByScenceReqEntity reqEntity ;
		
		public GetSpuListByScenceListener(GetSpuListByScenceReqEntity reqEntity) {
			this.reqEntity = reqEntity ;
		}

		@Override
		public void onResponseInThread(GetSpuListByScenceResEntity response) {

		}

		@Override
		public void onResponse(GetSpuListByScenceResEntity response) {
			if (getActivity() == null || getActivity().isFinishing()) {
				return;
			}
			loadEnd(reqEntity, response);
		}

		@Override
		public void onRequestError(VolleyError error) {
			if (getActivity() == null || getActivity().isFinishing()) {
				return;
			}

			// A network failure becomes a response carrying the error tip text, so loadEnd handles
			// it like a failed reply.
			GetSpuListByScenceResEntity response = new GetSpuListByScenceResEntity() ;
			response.message = getString(R.string.net_work_error_tip) ;
			loadEnd(reqEntity, response);
		}
	};
	
	private void loadEnd(GetSpuListByScenceReqEntity reqEntity, GetSpuListByScenceResEntity response) {
		// Cleared first, so isLoad is already false inside loadDataSuccess and loadDataError.
		isLoad = false ;
		if(response.responseBody != null && response.isSuccess()) {
			// Example: with currentPage 2, a failed request for page 3 leaves it at 2, while a
			// successful one sets it to 3.
			currentPage = reqEntity.pageNo ;
			loadDataSuccess(reqEntity, response) ;
		}else {
			loadDataError(reqEntity, response) ;
		}
	}
	
	protected abstract void loadDataSuccess(GetSpuListByScenceReqEntity reqEntity, GetSpuListByScenceResEntity response) ;
	protected abstract void loadDataError(GetSpuListByScenceReqEntity reqEntity, GetSpuListByScenceResEntity response) ;
	protected abstract void startLoadData(GetSpuListByScenceReqEntity reqEntity) ;
	
}
