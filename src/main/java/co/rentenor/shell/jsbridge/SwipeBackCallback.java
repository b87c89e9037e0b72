/*
 * Drives the activity's refresh indicator and web history from swipe-back gestures: it keeps the
 * activity passed to onSwipeBackViewCreated, turns the indicator on while the swipe offset changes
 * and off on reset, and on a completed swipe closes the swipe layout, then goes back one page 400
 * ms later if the web view has history and back is not blocked. bridgeActivity stays null until
 * onSwipeBackViewCreated runs.
 */
package co.rentenor.shell.jsbridge;

import android.app.Activity;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.hannesdorfmann.swipeback.SwipeBack;
import com.hannesdorfmann.swipeback.transformer.SwipeBackTransformer;

public final class SwipeBackCallback extends SwipeBackTransformer {
	/**
	 * Bound to the Looper of the thread that constructs this object, which is where the delayed
	 * GoBackRunnable runs.
	 */
	private Handler handler = new Handler();
	private BridgeActivity bridgeActivity;
	
	@Override
	public final void onSwipeBackViewCreated(Activity activity, View view) {
		bridgeActivity = (BridgeActivity) activity;
	}
	
	@Override
	public final void onSwipeBackOffsetChanged(float openRatio) {
	    SwipeRefreshLayout srl = bridgeActivity.getSwipeRefreshLayout();
	    if (srl != null) srl.setRefreshing(true);
	}

	@Override
	public final void onSwipeBackReset() {
	    if (bridgeActivity != null) {
	        SwipeRefreshLayout srl = bridgeActivity.getSwipeRefreshLayout();
	        if (srl != null) srl.setRefreshing(false);
	    }
	}

	@Override
	public final void onSwipeBackCompleted(SwipeBack swipeBackLayout, Activity activity) {
	    swipeBackLayout.close();
		
		if (bridgeActivity != null) {
		    CustomWebView webView = bridgeActivity.getWebView();
		    if (webView != null) {
    		    if (webView.canGoBack() && !webView.isBackBlocked()) {
    		        // Navigate back in the web view after a short delay
    		        handler.postDelayed(new GoBackRunnable(this, webView), 400);
    		    }
		    }
		}
	}
}
