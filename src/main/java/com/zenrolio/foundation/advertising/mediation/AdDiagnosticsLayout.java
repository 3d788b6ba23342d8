/*
 * Shows ad mediation diagnostics as four text rows in one stack container: current ad, search
 * status, last provider message or failure, and sequencer status. The public constructor adapts a
 * LayoutFactory into the IViewCreator that the protected constructor uses to build the root and
 * the rows. Each diagnostics call rewrites one or more rows and then calls Update. Update makes
 * the root visible, invalidates it and defers to the base class.
 */
package com.zenrolio.foundation.advertising.mediation;

import com.zenrolio.foundation.layout.ContainerLayout;
import com.zenrolio.foundation.layout.DelegatingLayout;
import com.zenrolio.foundation.layout.ElementLayout;
import com.zenrolio.foundation.layout.LayoutFactory;
import com.zenrolio.foundation.layout.PlatformLayoutView;
import com.zenrolio.foundation.layout.StackLayout;
import com.zenrolio.foundation.layout.Visibility;
import com.zenrolio.foundation.diagnostics.DiagnosticsFonts;
import com.zenrolio.foundation.diagnostics.DiagnosticsStyles;

import events.Action;

public class AdDiagnosticsLayout
    extends DelegatingLayout
    implements IAdDiagnostics
{
    /**
     * Abstracts creation of the empty root and the text rows, so the protected constructor can run
     * without a LayoutFactory.
     */
    public interface IViewCreator
    {
        public PlatformLayoutView createEmpty();

        public ElementLayout createTextView(String initialText);
    }

    private ElementLayout currentAdView;
    private ElementLayout searchAdView;
    private ElementLayout lastMessageAdView;
    private ElementLayout sequencerAdView;

    public AdDiagnosticsLayout(final LayoutFactory viewFactory)
    {
        this(new IViewCreator()
        {
            @Override
            public PlatformLayoutView createEmpty()
            {
                return viewFactory.createView(false);
            }

            @Override
            public ElementLayout createTextView(String initialText)
            {
                // Each row gets the diagnostics font and text style and is attached with the
                // diagnostics background before being returned.
                ElementLayout textLayout = viewFactory.createLayout(DiagnosticsFonts.diagnosticsFont, DiagnosticsStyles.diagnosticsText, initialText);
                viewFactory.attach(textLayout, DiagnosticsStyles.diagnosticsBackground);
                return textLayout;
            }
        });
    }

    protected AdDiagnosticsLayout(IViewCreator viewCreator)
    {
        final PlatformLayoutView rootView = viewCreator.createEmpty();
        ContainerLayout layout = new StackLayout(rootView);

        // Whenever the platform layout invokes this handler, the root is hidden again, and only
        // Update sets it visible.
        rootView.getPlatformLayout().addHandler(new Action()
        {
            @Override
            public void Invoke()
            {
                rootView.setStyle(Visibility.INVISIBLE);
            }
        });

        currentAdView = viewCreator.createTextView("Current Ad");
        searchAdView = viewCreator.createTextView("Search Ad");
        lastMessageAdView = viewCreator.createTextView("Last Message Ad");
        sequencerAdView = viewCreator.createTextView("Sequencer Ad");

        layout.addChild(currentAdView.ScaleXY(100f, 100f));
        layout.addChild(searchAdView.ScaleXY(100f, 100f));
        layout.addChild(lastMessageAdView.ScaleXY(100f, 100f));
        layout.addChild(sequencerAdView.ScaleXY(100f, 100f));

        setActualLayout(layout);
    }

    @Override
    public void setCurrentlyDisplayingAd(String adSettingsName, String providerName)
    {
        // Showing a new ad clears the search and last-message rows, so status left over from the
        // previous search does not sit beside it.
        currentAdView.setText("current:   " + formatProvider(adSettingsName, providerName));
        searchAdView.setText("");
        lastMessageAdView.setText("");
        Update();
    }

    @Override
    public void beginPreparingAd()
    {
        searchAdView.setText("");
        lastMessageAdView.setText("");
        Update();
    }

    @Override
    public void setAdSearchStatus(String adSettingsName, String message)
    {
        // Example: settings name "banner" with message "Received ad" gives "search:    [ --
        // banner:Received ad -- ]". A null settings name drops the "banner:" part.
        StringBuilder builder = new StringBuilder("search:    [ -- ");
        if (adSettingsName != null)
        {
            builder.append(adSettingsName).append(":");
        }
        builder.append(message).append(" -- ]");
        searchAdView.setText(builder.toString());
        Update();
    }

    @Override
    public void setAdProviderFailedStatus(String providerName, String message)
    {
        lastMessageAdView.setText("failure:   " + message + " - " + providerName);
        Update();
    }

    @Override
    public void setAdProviderStatus(String adSettingsName, String providerName, String message)
    {
        lastMessageAdView.setText("message:   " + message + " - " + formatProvider(adSettingsName, providerName));
        Update();
    }

    @Override
    public void setAdSequencerStatus(String message)
    {
        sequencerAdView.setText("sequencer: " + message);
        Update();
    }

    @Override
    public void Update()
    {
        // Undoes the hiding done by the handler registered in the constructor.
        getView().setStyle(Visibility.VISIBLE);
        getView().invalidate();
        super.Update();
    }

    private static String formatProvider(String adSettingsName, String providerName)
    {
        // Example: "banner" and "net" give "banner (net)", and a null provider gives just
        // "banner". A null settings name prints as "null" through string concatenation.
        return adSettingsName + (providerName == null ? "" : " (" + providerName + ")");
    }
}
