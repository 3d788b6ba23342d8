/*
 * Adapts an Android view to the layout's touch model by turning touch, click and long-click
 * callbacks into Event raises and telling the presenter about presses and clicks. Android
 * listeners are installed from the callbacks given to each Event. The default touch listener
 * raises the touch, down, up and cancel events. Once a click handler is active, a chained listener
 * wraps the default one. The consumed flag is set by the click listeners and cleared and returned
 * by the touch listener.
 */
package com.zenrolio.foundation.android.layout;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;

import events.Callback;
import events.Event;
import events.TypedEvent;

import com.zenrolio.foundation.layout.PlatformLayoutView;
import com.zenrolio.foundation.presentation.profiler.Presenter;

/**
 * Wraps an Android view that can be touched.
 */
public class TouchViewWrapper extends ViewWrapper implements PlatformLayoutView
{
	/**
	 * Set when a click or long click fires and cleared on each ACTION_DOWN; the default touch
	 * listener returns it, so after a click the later events of that gesture are reported as
	 * handled.
	 */
	private boolean consumed;

	private Event clickHandler;

	private Event longClickHandler;

	private Event downHandler;

	private Event upHandler;

	private Event cancelHandler;

	private TypedEvent<MotionEvent> touchEvents;

	private Presenter presenter;

	private OnTouchListener touchListener;

	/**
	 * Built by attachTouchListener; once present, it is reinstalled in place of the default
	 * listener so the click's press handling is not lost.
	 */
	private OnTouchListener chainedTouchListener;

	private boolean interactive = true;

	/**
	 * Initializes a new instance of the {@link TouchViewWrapper} class.
	 * 
	 * @param context Activity context.
	 * @param clickable Whether the layout view will be clickable.
	 * @param viewGroupPresenter The presenter to be applied on click events.
	 */
	public TouchViewWrapper(Context context, boolean clickable, Presenter viewGroupPresenter)
	{
		super(context, clickable);
		presenter = viewGroupPresenter;
		initHandlers();
	}

	/**
	 * Initializes a new instance of the {@link TouchViewWrapper} class.
	 * 
	 * @param view The Android view.
	 * @param viewGroupPresenter The presenter to be applied on click events.
	 */
	public TouchViewWrapper(View view, Presenter viewGroupPresenter)
	{
		super(view);
		presenter = viewGroupPresenter;
		initHandlers();
	}

	private void initHandlers()
	{
		// Shared by the touch, down, up and cancel events; it ignores its argument and installs
		// the chained listener if one exists, otherwise the default listener.
		final Callback<Boolean> setTouchListener = new Callback<Boolean>()
		{

			@Override
			public void Invoke(Boolean b)
			{
				getView2().setOnTouchListener(chainedTouchListener != null ? chainedTouchListener : getTouchListener());
			}
		};

		touchEvents = new TypedEvent<MotionEvent>(setTouchListener);
		downHandler = new Event(setTouchListener);
		upHandler = new Event(setTouchListener);
		cancelHandler = new Event(setTouchListener);

		// Only a true argument installs listeners; false leaves whatever click and touch listeners
		// the view already has.
		clickHandler = new Event(new Callback<Boolean>()
		{
			@Override
			public void Invoke(Boolean hasEvents)
			{
				if (hasEvents)
				{
					getView2().setOnClickListener(new OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							consumed = true;
							// The presenter is told before the click event is raised.
							presenter.showIfFlagged(TouchViewWrapper.this, 2L);
							clickHandler.raise(TouchViewWrapper.this);
						}
					});
					attachTouchListener(new OnTouchListener()
					{
						@Override
						public boolean onTouch(View v, MotionEvent ev)
						{
							// Every path returns false, so this listener never keeps an event from
							// the view's own click and long-press handling.
							switch (ev.getAction())
							{
							case MotionEvent.ACTION_DOWN:
							{
								if (interactive)
								{
									presenter.showIfFlagged(TouchViewWrapper.this, 1L);
								}
								break;
							}
							case MotionEvent.ACTION_UP:
							{
								if (!interactive)
								{
									presenter.show(TouchViewWrapper.this);
								}
								break;
							}
							}
							return false;
						}
					});
				}
			}
		});
		longClickHandler = new Event(new Callback<Boolean>()
		{
			@Override
			public void Invoke(Boolean hasEvents)
			{
				if (hasEvents)
				{
					getView2().setOnLongClickListener(new OnLongClickListener()
					{
						@Override
						public boolean onLongClick(View v)
						{
							consumed = true;
							presenter.show(TouchViewWrapper.this);
							return longClickHandler.raise(TouchViewWrapper.this);
						}
					});
				}
			}
		});
	}

	/**
	 * Built once and cached, so every install path and the chained listener share one instance.
	 */
	private OnTouchListener getTouchListener()
	{
		if (touchListener == null)
		{
			touchListener = new OnTouchListener()
			{
				@Override
				public boolean onTouch(View v, MotionEvent event)
				{
					// Every action reaches touchEvents first, including moves that the switch
					// below ignores.
					touchEvents.raise(event);

					switch (event.getAction())
					{
					case MotionEvent.ACTION_DOWN:
					{
						consumed = false;
						downHandler.raise(TouchViewWrapper.this);
						break;
					}
					case MotionEvent.ACTION_UP:
					{
						upHandler.raise(TouchViewWrapper.this);
						break;
					}
					case MotionEvent.ACTION_CANCEL:
					{
						cancelHandler.raise(TouchViewWrapper.this);
						break;
					}
					}

					return consumed;
				}
			};
		}

		return touchListener;
	}

	/* Chains the default touch listener with the given one; when the given
	* listener consumes the event, the pending long press is cancelled */
	private void attachTouchListener(final OnTouchListener listener)
	{
		final OnTouchListener defaultListener = getTouchListener();

		getView2().setOnTouchListener(chainedTouchListener = new OnTouchListener()
		{
			@Override
			public boolean onTouch(View view, MotionEvent event)
			{
				// The given listener runs only when the default one left the event unconsumed, and
				// the long press is cancelled only when the given listener consumes it.
				boolean result = defaultListener.onTouch(view, event);
				if (!result)
				{
					result = listener.onTouch(view, event);
					if (result)
					{
						view.cancelLongPress();
					}
				}

				return result;
			}
		});
	}

	/**
	 * Callers register click handlers through this event, which in turn installs the click and
	 * touch listeners.
	 */
	@Override
	public Event getPlatformLayout()
	{
		return clickHandler;
	}
}
