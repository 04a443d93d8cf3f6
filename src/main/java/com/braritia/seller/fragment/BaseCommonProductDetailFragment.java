/*
 * Base for product detail fragments that fetch one item's detail over HTTP. loadData builds the
 * request from the inherited id and targetSupplierId, calls startLoadData, then sends the request
 * asynchronously. The listener passes the reply, or a network error, through loadEnd to
 * loadDataSuccess or loadDataError, which subclasses implement.
 */
package com.braritia.seller.fragment;

import com.android.volley.VolleyError;
import com.lorlalia.http.BaseRequest;
import com.lorlalia.http.HttpUtils;
import com.braritia.seller.R;
import com.braritia.seller.api.product.GetSpuDetailApi;
import com.braritia.seller.apientity.product.GetSpuDetailReqEntity;
import com.braritia.seller.apientity.product.GetSpuDetailResEntity;

public abstract class BaseCommonProductDetailFragment extends BaseProductDetailFragment {
	
	protected final void loadData(HttpUtils httpUtils) {
		GetSpuDetailReqEntity reqEntity = new GetSpuDetailReqEntity() ;
		reqEntity.spuId = id ;
		reqEntity.supplierId = targetSupplierId ;
		GetSpuDetailApi api = new GetSpuDetailApi(new GetSpuDetailRequestListener(reqEntity)) ;
		api.setReqEntity(reqEntity);
		// startLoadData runs before the request is sent, so subclasses see the start before any
		// callback can arrive.
		startLoadData(reqEntity) ;
		httpUtils.asynchronizedRequest(api);
	}
	
	private class GetSpuDetailRequestListener implements BaseRequest.RequestListener<GetSpuDetailResEntity> {
		/**
		 * Kept so each callback can pass on the request it belongs to.
		 */
		private GetSpuDetailReqEntity reqEntity ;
		
		public GetSpuDetailRequestListener(GetSpuDetailReqEntity reqEntity) {
			this.reqEntity = reqEntity ;
		}

		@Override
		public void onResponseInThread(GetSpuDetailResEntity response) {

		}

		@Override
		public void onResponse(GetSpuDetailResEntity response) {
			// Results arriving after the activity is gone or finishing are dropped, so no subclass
			// callback runs for a closed screen.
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

			// A network failure becomes a fresh response carrying the error tip text, so it goes
			// through the same loadEnd check as a normal reply.
			GetSpuDetailResEntity response = new GetSpuDetailResEntity() ;
			response.message = getString(R.string.net_work_error_tip) ;
			loadEnd(reqEntity, response);
		}
	};
	
	private void loadEnd(GetSpuDetailReqEntity reqEntity, GetSpuDetailResEntity response) {
		// Success needs both a body and isSuccess; anything else goes to loadDataError.
		if(response.responseBody != null && response.isSuccess()) {
			loadDataSuccess(reqEntity, response) ;
		}else {
			loadDataError(reqEntity, response) ;
		}
	}
	
	protected abstract void loadDataSuccess(GetSpuDetailReqEntity reqEntity, GetSpuDetailResEntity response) ;
	protected abstract void loadDataError(GetSpuDetailReqEntity reqEntity, GetSpuDetailResEntity response) ;
	protected abstract void startLoadData(GetSpuDetailReqEntity reqEntity) ;
	
}
