/*
 * Builds an AdUnitMediator over three test units that share the outer test's state: every request
 * appends the unit's name to requested, and every AdReady event increments adsReady. The execution
 * context drops all scheduled actions, so only what happens synchronously inside prepareNextAd and
 * listener calls is observed. The first unit fails inside its own request; the second stays silent
 * until the test fires its success by hand.
 */
package com.zenrolio.foundation.advertising.mediation;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.zenrolio.foundation.advertising.IAdExecutionContext;
import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.advertising.configuration.AmazonBannerAdUnitConfiguration;
import com.zenrolio.foundation.advertising.provider.BannerAdUnitListenerAdapterBase;
import com.zenrolio.foundation.android.advertising.support.BannerAdUnit;
import com.zenrolio.foundation.logging.LoggerFactory;

import events.Action;
import events.EventArgs;
import events.EventHandler;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The waterfall: units are asked in list order, and a failing unit hands over to the next one.
 */
@RunWith(RobolectricTestRunner.class)
public class AdUnitMediatorTest
{
    /**
     * Filled in request order by all three units, which can reach it because TestAdUnit is an
     * inner class.
     */
    private final List<String> requested = new ArrayList<String>();
    private int adsReady;

    /**
     * received() calls the inherited onReceivedAd, letting the test report an ad for a unit at a
     * moment it picks, after the request has returned.
     */
    private class Listeners extends BannerAdUnitListenerAdapterBase
    {
        void received()
        {
            onReceivedAd();
        }
    }

    private class TestAdUnit extends BannerAdUnit
    {
        private final String name;
        private final boolean fails;
        final Listeners listeners;

        TestAdUnit(String name, boolean fails, Listeners listeners)
        {
            super(new View(RuntimeEnvironment.getApplication()), listeners, LoggerFactory.createLogger2(name));
            this.name = name;
            this.fails = fails;
            this.listeners = listeners;
        }

        @Override
        protected void internalRequestAd()
        {
            requested.add(name);
            // The failure is reported before internalRequestAd returns, so the handover to the
            // next unit happens within the same prepareNextAd call.
            if (fails)
            {
                simulateAdFailure("no fill");
            }
        }

        @Override
        protected Class<? extends AdUnitConfiguration> getConfigurationClassType()
        {
            return AmazonBannerAdUnitConfiguration.class;
        }

        @Override
        protected void destroyAdView()
        {
        }
    }

    private static class IgnoringExecutionContext implements IAdExecutionContext
    {
        @Override
        public void scheduleOnUiThread(Action action)
        {
        }

        @Override
        public void scheduleOnUiThread(Action action, int timeout)
        {
        }

        @Override
        public void cancelAction(Action action)
        {
        }
    }

    @Test
    public void failingUnitHandsOverToTheNextAndItsAdEndsTheSearch()
    {
        AdUnitMediator mediator = new AdUnitMediator(new SimpleAdUsageLogger(), new IgnoringExecutionContext(),
                new AdDiagnosticsAggregator());
        mediator.getAdReady().addHandler(new EventHandler<Object, EventArgs>()
        {
            @Override
            public void Invoke(Object sender, EventArgs e)
            {
                adsReady++;
            }
        });
        TestAdUnit second = new TestAdUnit("second", false, new Listeners());
        mediator.add(new AdUnitLogic(new TestAdUnit("first", true, new Listeners()), "first", 1f, 5, "first"));
        mediator.add(new AdUnitLogic(second, "second", 1f, 5, "second"));
        mediator.add(new AdUnitLogic(new TestAdUnit("third", false, new Listeners()), "third", 1f, 5, "third"));

        // After this call first has failed and second has been requested, but no ad is ready
        // because second has not reported yet.
        mediator.prepareNextAd();
        assertEquals(0, adsReady);
        second.listeners.received();

        // Third is never requested since second did not fail, and adsReady is 1, so the single ad
        // from second raised AdReady exactly once.
        assertEquals("[first, second]", requested.toString());
        assertEquals(1, adsReady);
    }
}
