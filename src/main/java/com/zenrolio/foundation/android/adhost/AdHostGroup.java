/*
 * Forwards pause, resume and destroy calls to an ad sequencer and moves its ad views between
 * containers. switchAdsView records the first view's parent only on the first switch, then
 * reparents every view into the ViewGroup held as the target's tag. restoreAdsView moves the views
 * back and forgets that parent.
 */
package com.zenrolio.foundation.android.adhost;

import android.view.View;
import android.view.ViewGroup;

import com.zenrolio.foundation.advertising.IAdHost;
import com.zenrolio.foundation.advertising.IAdSequencer;
import com.zenrolio.foundation.layout.LayoutView;

public class AdHostGroup implements IAdHost
{
	private final View[] adViews;
	private final IAdSequencer adSequencer;
	private ViewGroup originalParent;

	
	public AdHostGroup(IAdSequencer adSequencer, View... adViews)
	{
		this.adViews = adViews;
		this.adSequencer = adSequencer;
	}

	
	public void pauseAds()
	{
		adSequencer.pauseAds();
	}
	
	public void resumeAds()
	{
		adSequencer.resumeAds();
	}
	
	public void destroyAds()
	{
		adSequencer.destroyAds();
	}
	
	public void restoreAdsView()
	{
		if (originalParent != null)
		{
			for (View view : adViews)
			{
				detachFromParent(view);
				originalParent.addView(view, view.getLayoutParams());
			}
			originalParent = null;
		}
	}	
	
	public void switchAdsView(LayoutView newParent)
	{
		// Only the first switch records the parent, so chained switches still restore to the
		// original container; at least one view is required.
		if (originalParent == null) originalParent = (ViewGroup)adViews[0].getParent();
		
		ViewGroup parentView = (ViewGroup)newParent.getTag();
		for (View view : adViews)
		{
			// Android refuses to add a view that still has a parent, so each view is detached
			// first, and it keeps its own layout params.
			detachFromParent(view);
			parentView.addView(view, view.getLayoutParams());
		}
	}

	private static void detachFromParent(View child)
	{
		ViewGroup parent = (ViewGroup)child.getParent();
		if (parent != null) parent.removeView(child);
	}
}
