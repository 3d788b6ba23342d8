/*
 * Hosts a chain of ad unit views in a RelativeLayout and hands each one, wrapped with its show
 * rate and soft timeout, to a mediator. initializeAds first runs any pending one-time initializers
 * and clears earlier ad views. It then adds one configuration per step, spaced 50 ms apart on the
 * UI thread, through initializeNext and addAdUnit. A later initializeAds call stops the earlier
 * step chain through its AdUnitIterator, so only the latest list keeps being added. Size, window
 * visibility and touch callbacks keep an optional diagnostics overlay sized to the view, pause or
 * resume its web views, and record user interaction.
 */
package com.zenrolio.foundation.android.advertising.mediator;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.zenrolio.foundation.advertising.IAdExecutionContext;
import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.advertising.mediation.AdDiagnosticsLayout;
import com.zenrolio.foundation.advertising.mediation.AdUnitLogic;
import com.zenrolio.foundation.advertising.mediation.IAdUnitMediator;
import com.zenrolio.foundation.advertising.mediation.IAdUsageLogger;
import com.zenrolio.foundation.advertising.provider.AdUnitFactory;
import com.zenrolio.foundation.advertising.provider.IAdUnit;
import com.zenrolio.foundation.advertising.provider.IAdUnitFactory;
import com.zenrolio.foundation.advertising.provider.IUserTargetingInformation;
import com.zenrolio.foundation.android.UnwantedStartActivityDetector;
import com.zenrolio.foundation.android.advertising.exceptions.AdExceptionHandler;
import com.zenrolio.foundation.android.advertising.support.AdHelper;
import com.zenrolio.foundation.android.advertising.support.AdInitializer;
import com.zenrolio.foundation.android.advertising.interstitial.BidCoordinator;
import com.zenrolio.foundation.android.layout.ViewWrapper;
import events.Action;
import com.zenrolio.foundation.container.ManagedContainer;
import com.zenrolio.foundation.layout.LayoutView;
import com.zenrolio.foundation.layout.Size;
import com.zenrolio.foundation.layout.Vector2;
import com.zenrolio.foundation.logging.LogFacade;
import com.zenrolio.foundation.logging.LoggerFactory;
import com.zenrolio.foundation.usage.UsageSink;
import com.zenrolio.foundation.util.Iterables;

import java.util.Iterator;
import java.util.LinkedList;

@SuppressLint("ViewConstructor")
public class AdMediatorView extends RelativeLayout {
    private static final LogFacade log = LoggerFactory.createLogger2("AdMediatorView");

    /**
     * Initializer classes that are instantiated reflectively on the next initializeAds call and
     * then cleared; because the list is static, every instance shares it.
     */
    private static LinkedList<Class<? extends AdInitializer>> pendingInitializerTypes = new LinkedList<Class<? extends AdInitializer>>();
    /**
     * Registered instances run once, like the types, in the next initializeAds call.
     */
    private static LinkedList<AdInitializer> initializers = new LinkedList<AdInitializer>();

    private final IAdUsageLogger usageLogger;
    private final IAdExecutionContext executionContext;
    private IAdUnitMediator mediator;
    /**
     * The iterator of the step chain now running, kept so the next initializeAds can stop it.
     */
    private AdUnitIterator currentIterator;
    /**
     * Layout rule verbs applied to every ad view added after initializeAds sets them.
     */
    private int[] layoutRules;
    /**
     * The last size from onSizeChanged. It stays zero until the first layout, which holds back the
     * diagnostics overlay.
     */
    private int width;
    private int height;
    /**
     * The last window visibility seen, so web views are paused or resumed only when it changes.
     */
    private boolean visible;
    private AdDiagnosticsLayout diagnosticsLayout;
    private final LayoutView view;

    /**
     * The exception handler is registered only on the first initialize call in the process, but
     * the logger is replaced each time. Wrapping this view as a LayoutView lets layout code attach
     * children to it.
     */
    public AdMediatorView(Context context, final IAdUsageLogger usageLogger, IAdExecutionContext executionContext) {
        super(context);

        this.usageLogger = usageLogger;
        this.executionContext = executionContext;

        AdHelper.useSoftwareLayer(this);
        AdExceptionHandler.initialize(this.usageLogger);

        view = new ViewWrapper(this);
    }

    /**
     * Turning on web contents debugging from API 19 applies to every WebView in the app, not only
     * this one.
     */
    public void setAdDiagnosticsLayout(AdDiagnosticsLayout diagnosticsLayout) {
        if (Build.VERSION.SDK_INT >= 19) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        this.diagnosticsLayout = diagnosticsLayout;
        updateDiagnosticsLayout();
    }

    /**
     * Does nothing until both a diagnostics layout and a non-zero size exist, so a layout set
     * before the first measure is applied later by onSizeChanged.
     */
    private void updateDiagnosticsLayout() {
        if (diagnosticsLayout == null || width == 0 || height == 0) {
            return;
        }

        View diagnosticsView = (View) diagnosticsLayout.getView().getTag();
        // The overlay is reattached whenever it has no parent, which happens after initializeAds
        // removes all child views.
        if (diagnosticsView.getParent() == null) {
            diagnosticsLayout.SetParent(getView());
        }

        diagnosticsLayout.setPosition(Vector2.EMPTY);
        diagnosticsLayout.setSize(new Size(width, height));
        diagnosticsLayout.ApplyLayout(Vector2.EMPTY);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);

        boolean currentVisibility = visibility == VISIBLE;
        // Comparing with the stored flag skips repeated callbacks in the same state; for example,
        // VISIBLE arriving twice resumes web views only once.
        if (visible != currentVisibility) {
            AdHelper.setWebViewsResumed(this, currentVisibility);
            visible = currentVisibility;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only touch-down is recorded, so each gesture is recorded once; the event still goes to
        // the usual interception logic.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            UnwantedStartActivityDetector.getInstance().recordUserInteraction();
        }

        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
        updateDiagnosticsLayout();
    }

    /**
     * Wraps a configuration iterator with a stop flag. Once stopped, hasNext returns false, which
     * ends any chain still scheduled on it. remove does nothing.
     */
    private static class AdUnitIterator implements Iterator {
        private Iterator<AdUnitConfiguration> iterator;
        private boolean stopped;

        public AdUnitIterator(Iterable<AdUnitConfiguration> iterable) {
            iterator = iterable.iterator();
            stopped = false;
        }

        public void stop() {
            stopped = true;
        }

        @Override
        public void remove() {
        }

        @Override
        public boolean hasNext() {
            return !stopped && iterator.hasNext();
        }

        @Override
        public Object next() {
            return nextConfiguration();
        }

        public AdUnitConfiguration nextConfiguration() {
            return iterator.next();
        }
    }

    /**
     * The order matters: one-time initializers run before any ad unit is created, and the old
     * chain is stopped before the new iterator, rules and mediator are stored.
     */
    public void initializeAds(Iterable<AdUnitConfiguration> configs, int[] rules, IAdUnitMediator newMediator, IAdUnitFactory factory) {
        usageLogger.logStartInitializeAds();

        log.debug("Initializing with %d ad configurations", Iterables.count(configs));

        try {
            // Execute one time initializers
            if (pendingInitializerTypes.size() > 0) {
                log.debug("Executing one time ad initializers.");

                for (Class<? extends AdInitializer> initializerType : pendingInitializerTypes) {
                    runInitializer(getContext(), initializerType);
                }

                pendingInitializerTypes.clear();
            }

            for (AdInitializer initializer : initializers) {
                initializer.initialize(getContext());
            }
            // Registered instances are cleared after running, so each one runs once; instances
            // registered later wait for the next call.
            initializers.clear();

            // Removes the previous ad views without requesting a layout pass. The diagnostics
            // overlay is removed too and is reattached at once.
            removeAllViewsInLayout();
            updateDiagnosticsLayout();

            AdUnitIterator iterator = new AdUnitIterator(configs);

            // Stopping the previous iterator makes its next scheduled step find no more items, so
            // two chains never add views side by side. The end of that earlier initialization is
            // logged here.
            if (currentIterator != null) {
                currentIterator.stop();
                usageLogger.logEndInitializeAds();
            }

            currentIterator = iterator;

            layoutRules = rules;
            mediator = newMediator;

            initializeNext(iterator, factory);
        } catch (RuntimeException e) {
            usageLogger.logError("ErrorInitializingAds", e);
        }
    }

    private void runInitializer(Context context, Class<? extends AdInitializer> initializerType) {
        try {
            // Requires an accessible no-argument constructor. Instantiation failures are logged,
            // and the remaining types still run.
            initializerType.newInstance().initialize(context);
        } catch (InstantiationException e) {
            log.error("Failed to execute initializer.", e);
        } catch (IllegalAccessException e) {
            log.error("Failed to execute initializer.", e);
        }
    }

    private LayoutView getView() {
        return view;
    }

    /**
     * Registers the activity as both Activity and Context, along with the other services, in a
     * fresh container whose resolver the factory uses to build ad units.
     */
    public static IAdUnitFactory createAdUnitFactory(Activity activity, UsageSink usageSink, IAdExecutionContext executionContext, BidCoordinator bidCoordinator, IUserTargetingInformation userTargetingInformation) {
        ManagedContainer container = new ManagedContainer("AdUnitContainer");
        container.register(Activity.class).registerInstance(activity);
        container.register(Context.class).registerInstance(activity);

        container.register(UsageSink.class).registerInstance(usageSink);
        container.register(IAdExecutionContext.class).registerInstance(executionContext);
        container.register(BidCoordinator.class).registerInstance(bidCoordinator);
        container.register(IUserTargetingInformation.class).registerInstance(userTargetingInformation);

        return new AdUnitFactory(usageSink, container.getResolver());
    }

    /**
     * Adds one configuration per call and schedules the rest 50 ms apart. With three configs, the
     * first is added now, the second after 50 ms and the third after 100 ms, and
     * logEndInitializeAds runs right after the third. An empty list or a stopped iterator logs no
     * end.
     */
    private void initializeNext(final AdUnitIterator iterator, final IAdUnitFactory factory) {
        if (iterator.hasNext()) {
            AdUnitConfiguration config = iterator.nextConfiguration();
            addAdUnit(config, factory);

            if (iterator.hasNext()) {
                executionContext.scheduleOnUiThread(new Action() {
                    @Override
                    public void Invoke() {
                        initializeNext(iterator, factory);
                    }
                }, 50);
            } else {
                usageLogger.logEndInitializeAds();
            }
        }
    }

    private void addAdUnit(AdUnitConfiguration config, IAdUnitFactory factory) {
        // This is an exact 0.0 comparison, so any positive rate, however small, still creates the
        // unit.
        if (config.getShowRate() == 0.0f) {
            String adName = config.getSettingsName();
            log.warn("Ignoring ad unit of type %s because the show rate is 0.0", adName);
            return;
        }

        log.debug("Creating %s ad unit", config.getSettingsName());

        IAdUnit adUnit = factory.create(config);
        if (adUnit == null) {
            String adName = config.getSettingsName();
            log.warn("Ignoring ad unit of type %s because ad unit could not be created", adName);
            return;
        }

        LayoutView view = adUnit.getView();
        View androidView = (View) view.getTag();
        // The view's tag is overwritten with the config id; the LayoutView's own tag still holds
        // the view.
        androidView.setTag(config.getId());

        AdHelper.setViewSize(androidView, config.getFixedSizeDp());
        AdHelper.useSoftwareLayer(androidView);

        ViewGroup.LayoutParams layoutParams = androidView.getLayoutParams();
        // Existing RelativeLayout params are kept and extended; any other kind, or none, is
        // replaced with new wrap-content params.
        RelativeLayout.LayoutParams relativeLayoutParams = (layoutParams instanceof LayoutParams)
                ? (RelativeLayout.LayoutParams) layoutParams
                : new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        if (layoutRules != null) {
            for (int rule : layoutRules) {
                // Each rule is added as a verb with no anchor view, so only parent-relative rules
                // take effect this way.
                relativeLayoutParams.addRule(rule);
            }
        }

        androidView.setLayoutParams(relativeLayoutParams);
        // The view starts invisible and is attached through this layout's LayoutView wrapper.
        androidView.setVisibility(INVISIBLE);
        view.attachTo(getView());

        // Uses the mediator stored by the latest initializeAds, because this may run in a later
        // scheduled step.
        AdUnitLogic adUnitLogic = new AdUnitLogic(adUnit, config.getId(), config.getShowRate(), config.getSoftTimeoutSeconds(), config.getSettingsName());
        mediator.add(adUnitLogic);
    }

    /**
     * Because the list is static, an instance registered here runs in whichever view next calls
     * initializeAds, and is then dropped.
     */
    public static void registerInitializer(AdInitializer initializer) {
        initializers.add(initializer);
    }

    /**
     * Forwards the mapping to BannerAdUnit; this class keeps no copy of it.
     */
    public static void registerAdViewMapping(Class<? extends AdUnitConfiguration> adUnitConfiguration, Class<? extends View> adView) {
        com.zenrolio.foundation.android.advertising.support.BannerAdUnit.registerAdViewMapping(adUnitConfiguration, adView);
    }
}
