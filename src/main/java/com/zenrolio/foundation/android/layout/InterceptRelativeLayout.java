package com.zenrolio.foundation.android.layout;

import android.annotation.TargetApi;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.zenrolio.foundation.usage.UsageSink;
import com.zenrolio.foundation.logging.LogFacade;
import com.zenrolio.foundation.logging.LoggerFactory;

import java.util.ArrayList;

public class InterceptRelativeLayout extends RelativeLayout
{
	private static final LogFacade log = LoggerFactory.createLogger("EnhancedRelativeLayout");

	private UsageSink logger;

	private View.OnTouchListener interceptListener;

	/**
	 * Static, so one report covers every instance in the process.
	 */
	private static boolean loggedError = false;

	/**
	 * With no usage sink the accessibility error is swallowed but never reported.
	 */
	public InterceptRelativeLayout(Context context)
	{
		this(context, null);
	}

	public InterceptRelativeLayout(Context context, UsageSink logger)
	{
		super(context);
		this.logger = logger;
	}

	@Override
	@TargetApi(16)
	public void addChildrenForAccessibility(ArrayList<View> childrenForAccessibility)
	{
		// Sorting the children for accessibility can throw an
		// IllegalArgumentException ("Comparison method violates its general
		// contract!"). The error is swallowed and reported only once.
		try
		{
			// If the sort throws, the list may be left only partly filled for this pass.
			super.addChildrenForAccessibility(childrenForAccessibility);
		}
		catch (IllegalArgumentException e)
		{
			// When the logger is null the flag stays false, so a later instance that has a logger
			// still reports.
			if (!loggedError && logger != null)
			{
				logger.logEventByName("IllegalArgumentException - " + "Comparison method error is occured");
				loggedError = true;
			}
		}
	}

	/**
	 * A custom intercept touch listener that is invoked instead of the default
	 * {@link #onInterceptTouchEvent(MotionEvent)} handling.
	 * Once set, this cannot be changed.
	 * 
	 * @throws UnsupportedOperationException if a listener is already set.
	 */
	public void setCustomInterceptTouchListener(View.OnTouchListener listener)
	{
		if (this.interceptListener != null)
		{
			throw new UnsupportedOperationException("Cannot change custom intercept touch listener once it is set.");
		}
		this.interceptListener = listener;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event)
	{
		// When a custom listener is set it fully replaces the default intercept logic, so
		// returning true takes every touch from the children.
		if (interceptListener != null)
		{
			return interceptListener.onTouch(this, event);
		}
		return super.onInterceptTouchEvent(event);
	}

}
