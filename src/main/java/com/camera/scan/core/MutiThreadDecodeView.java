/*
 * Decodes camera preview frames on several worker threads and reports the first result.
 * onPreviewFrame queues each frame in a small bounded queue and re-arms the one-shot preview
 * callback after previewDelayed. cameraStarted launches decodeThreadCount DecodeTask threads,
 * which take frames and call decodeInThread. The first non-null result accepted by decodeEnd sets
 * success, discards queued and in-flight work, and posts the beep and decodeSuccess to the
 * handler; after that, frames are refused until reScan clears success. The decodeDataIds lock
 * guards success and the in-flight ids, and the dataQueue lock guards the queue, dataId and the
 * wait/notify.
 */
package com.camera.scan.core;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;

import com.idcard.scan.R;

import java.lang.ref.WeakReference;
import java.util.LinkedList;

public abstract class MutiThreadDecodeView extends CameraScannerView {
	protected final boolean DEBUG = true;
	protected final String TAG = "MutiThreadDecodeView";

	private final LinkedList<DataParam> dataQueue = new LinkedList<DataParam>();
	/**
	 * Ids of frames being decoded right now; decodeEnd accepts a result only if its id is still
	 * here.
	 */
	private final LinkedList<Long> decodeDataIds = new LinkedList<Long>();
	private final LinkedList<DecodeTask> mDecodeTasks = new LinkedList<DecodeTask>();

	private boolean success = false;
	private boolean isPlaySound = true;

	private long dataId = 0;
	private Runnable previewCallBack = new Runnable() {
		@Override
		public void run() {
			setOneShotPreviewCallback();
		}
	};
	/**
	 * Bound to the constructing thread's looper; it only runs posted runnables, so the success
	 * callback and preview re-arming happen on that thread.
	 */
	private MyHandler myHandler = new MyHandler(this);
	public static class MyHandler extends Handler {
		WeakReference<MutiThreadDecodeView> mWeakBanner;

		public MyHandler(MutiThreadDecodeView mSuspensionBanner) {
			mWeakBanner = new WeakReference<MutiThreadDecodeView>(mSuspensionBanner);
		}

		@Override
		public void handleMessage(Message msg) {
		}
	}

	public static class DataParam {
		public long id;// data id
		public int format;
		public byte[] yuvData;
		public int width;
		public int height;

		public DataParam(int format, byte[] yuvData, int width, int height) {
			super();
			this.format = format;
			this.yuvData = yuvData;
			this.width = width;
			this.height = height;
		}
	}

	public MutiThreadDecodeView(Context context) {
		this(context, null);
	}

	public MutiThreadDecodeView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
	}

	public void setIsPlaySound(boolean isPlaySound) {
		this.isPlaySound = isPlaySound;
	}

	/**
	 * Acts only after a success: it clears the flag and re-arms the preview callback after
	 * previewDelayed, restarting the frame flow that addDataParam stopped.
	 */
	public void reScan() {
		if (!cameraIsSoped()) {
			synchronized (decodeDataIds) {
				if (!success) {
					return;
				}
				success = false;
			}
			if (DEBUG)
				Log.d(TAG, "reScan...");
			myHandler.postDelayed(previewCallBack, previewDelayed());
		}
	}

	/**
	 * Waits at most once, because a notifyAll from cameraStoped or an interrupt from quit can wake
	 * it while the queue is still empty; it then returns null and the worker loop rechecks its
	 * exit conditions.
	 */
	private DataParam getDataParam() {
		DataParam p = null;
		if (!cameraIsSoped()) {
			synchronized (dataQueue) {
				if (dataQueue.isEmpty()) {
					try {
						dataQueue.wait();
					} catch (InterruptedException e) {
					}
				}
				if (!dataQueue.isEmpty()) {
					p = dataQueue.remove();
				}
			}
		}
		return p;
	}

	private boolean addDataParam(DataParam p) {
		boolean bol = false;
		if (!cameraIsSoped()) {
			synchronized (decodeDataIds) {
				if (success) {
					return bol;
				}
			}
			synchronized (dataQueue) {
				// With the default three threads, a queue of 4 is trimmed to 3 before the add, so
				// it never holds more than 4 frames, and the oldest goes first.
				if (dataQueue.size() > decodeThreadCount()) {// 清除最早的数据
					dataQueue.remove();
				}
				p.id = dataId;
				dataQueue.add(p);
				dataQueue.notifyAll();
				dataId++;
				bol = true;
			}
		}
		return bol;
	}

	private void decodeEnd(final long id, final Object result) {
		boolean bol = false;
		synchronized (decodeDataIds) {
			// The long id is boxed, so LinkedList.remove(Object) runs rather than remove(int
			// index); a result for a frame cleared by an earlier success or by cameraStoped finds
			// no id and is ignored.
			if (decodeDataIds.remove(id) && result != null && !cameraIsSoped() && !success) {
				success = true;
				decodeDataIds.clear();
				bol = true;
			}
			if (!bol)
				return;
		}
		myHandler.removeCallbacks(previewCallBack);
		synchronized (dataQueue) {
			dataQueue.clear();
		}
		myHandler.post(new Runnable() {
			@Override
			public void run() {
				if(isPlaySound) {
					MutiThreadDecodeView.this.playSound(R.raw.beep);
				}
				decodeSuccess(result);
			}
		});
	}

	protected int decodeThreadCount() {
		return 3;
	}

	protected int previewDelayed() {
		return 1000;
	}

	protected abstract void decodeSuccess(Object result);
	protected abstract Object decodeInThread(DataParam dataParam) throws Throwable;

	@Override
	public final void onPreviewFrame(byte[] data, Camera camera) {
		Camera.Parameters parameters = camera.getParameters();
		Camera.Size size = parameters.getPreviewSize();
		int width = size.width;
		int height = size.height;
		DataParam p = new DataParam(parameters.getPreviewFormat(), data, width, height);
		if (addDataParam(p)) {
			if (DEBUG)
				Log.d(TAG, "onPreviewFrame");
			// Each accepted frame schedules the next one-shot capture, about one per second by
			// default; a refused frame schedules nothing, so capture halts until reScan.
			myHandler.postDelayed(previewCallBack, previewDelayed());
		}
	}

	@Override
	protected void cameraStarted() {
		super.cameraStarted();
		int tcount = decodeThreadCount();
		for (int i = 0; i < tcount; i++) {
			DecodeTask mDecodeTask = new DecodeTask();
			mDecodeTask.start();
			mDecodeTasks.add(mDecodeTask);
		}
	}

	@Override
	protected void cameraStoped() {
		super.cameraStoped();
		myHandler.removeCallbacks(previewCallBack);
		synchronized (decodeDataIds) {
			decodeDataIds.clear();
		}
		synchronized (dataQueue) {
			dataQueue.clear();
			dataQueue.notifyAll();
		}
		for (DecodeTask mDecodeTask : mDecodeTasks) {
			mDecodeTask.quit();
		}
		mDecodeTasks.clear();
	}

	private class DecodeTask extends Thread {
		private boolean mQuit = false;

		public void quit() {
			mQuit = true;
			try {
				interrupt();
			} catch (Exception e) {
			}
		}

		@Override
		public void run() {
			if (DEBUG)
				Log.d(TAG, "start decodeTask...");
			while (!mQuit && !cameraIsSoped()) {
				DataParam data = getDataParam();
				if (data != null && !cameraIsSoped()) {
					synchronized (decodeDataIds) {
						// After a success the frame is dropped and the worker goes back to
						// waiting.
						if (success) {
							continue;
						}
						decodeDataIds.add(data.id);
					}
					Object result = null;
					try {
						result = decodeInThread(data);
					} catch (Throwable e) {
						Log.e(TAG, "decodeTask eror:" + e.getMessage(), e);
					} finally {
						// Runs even when decoding throws, so the id always leaves decodeDataIds;
						// result is then null and does not count as a success.
						decodeEnd(data.id, result);
					}
				}
			}
			if (DEBUG)
				Log.d(TAG, "decodeTask stoped");
		}
	}
}
