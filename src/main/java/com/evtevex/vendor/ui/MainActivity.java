/*
 * Shows the panel page in a WebView driven by a view model. The model's URL stream decides what
 * loads, the web client reports loading states back to the screen, and the page reaches the model
 * through a JavaScript bridge. Model events stop the alert sound and open the battery prompt, and
 * a link from a tapped notification goes to the model only on a first start.
 */
package com.evtevex.vendor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProvider;

import com.evtevex.vendor.R;
import com.evtevex.vendor.l.AlertSoundPlayer;
import com.evtevex.vendor.m.NetworkUtils;
import com.evtevex.vendor.m.UserAgentProvider;

import kotlin.Unit;

/**
 * The vendor panel in a WebView, with its loading and error states, the page's bridge to the view
 * model and the battery optimisation prompt.
 */
public final class MainActivity extends BaseActivity {
    /** The link that a tapped notification opens. */
    public static final String EXTRA_LINK = "extra_link";

    /** Name under which the page reaches the bridge. */
    public static final String BRIDGE_NAME = "Android";

    /**
     * Not assigned in this class. The new-order observer calls stop() on it, so it must be set
     * before that event arrives.
     */
    AlertSoundPlayer alertPlayer;

    /**
     * Not assigned here either, so it must be set before onCreate hands it to the web client.
     */
    NetworkUtils networkUtils;

    private MainViewModel viewModel;
    private WebView webView;
    private ProgressBar progressBar;
    private TextView errorText;
    private Button retryButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        webView = findViewById(R.id.web_view);
        progressBar = findViewById(R.id.progress_bar);
        errorText = findViewById(R.id.error_text);
        retryButton = findViewById(R.id.retry_button);
        // ViewModelProvider keeps the same model across recreation, so the URL and state it holds
        // outlive a rotation.
        viewModel = new ViewModelProvider(this).get(MainViewModelImpl.class);

        // The intent callback returns Unit because the client takes Kotlin function types. The
        // tests show that it receives view intents for non-web schemes and for downloads.
        MainWebViewClient client = new MainWebViewClient(networkUtils, this::showLoadingState, intent -> {
            startActivity(intent);
            return Unit.INSTANCE;
        });
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUserAgentString(UserAgentProvider.INSTANCE.buildUserAgent(this));
        webView.setWebViewClient(client);
        webView.setDownloadListener(client);
        // Added before any URL is loaded, because the page only sees an interface that was present
        // when it started loading.
        webView.addJavascriptInterface(new PageBridge(), BRIDGE_NAME);
        retryButton.setOnClickListener(v -> viewModel.reload());

        viewModel.getUrlLiveData().observe(this, webView::loadUrl);
        viewModel.getNewOrderEvent().observe(this, event -> alertPlayer.stop());
        viewModel.getBatteryPromptEvent().observe(this, event -> showBatteryPrompt());
        String link = getIntent().getStringExtra(EXTRA_LINK);
        // A recreated activity skips this step, so the link is not loaded a second time after a
        // rotation.
        if (savedInstanceState == null && link != null) {
            viewModel.loadUrl(link);
        }
    }

    private Unit showLoadingState(LoadingState state) {
        // Example: ERROR_NETWORK hides the progress bar, makes the page INVISIBLE so it keeps its
        // layout space, and shows the network message with the retry button. LOADING_STARTED shows
        // only the bar over a visible page, and any other state hides the bar, the message and the
        // button.
        boolean failed = state == LoadingState.ERROR_NETWORK || state == LoadingState.ERROR_SERVER;
        progressBar.setVisibility(state == LoadingState.LOADING_STARTED ? View.VISIBLE : View.GONE);
        webView.setVisibility(failed ? View.INVISIBLE : View.VISIBLE);
        errorText.setVisibility(failed ? View.VISIBLE : View.GONE);
        retryButton.setVisibility(failed ? View.VISIBLE : View.GONE);
        if (failed) {
            errorText.setText(state == LoadingState.ERROR_NETWORK ? R.string.error_network : R.string.error_server);
        }
        return Unit.INSTANCE;
    }

    private void showBatteryPrompt() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.battery_prompt_title)
                .setMessage(R.string.battery_prompt_message)
                .setPositiveButton(R.string.battery_prompt_open, (dialog, which) ->
                        startActivity(new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS)))
                .setNegativeButton(R.string.battery_prompt_later, null)
                .show();
    }

    /**
     * What the panel page calls. The page calls from its own thread; the new-order event is a
     * LiveData value and goes to the main thread.
     */
    public final class PageBridge {
        @JavascriptInterface
        public void saveAccessToken(String token) {
            viewModel.saveAccessToken(token);
        }

        @JavascriptInterface
        public String getUserId() {
            return viewModel.getUserId();
        }

        @JavascriptInterface
        public void playAlert(String title, boolean loop) {
            viewModel.playAlert(title, loop);
        }

        @JavascriptInterface
        public void acknowledgeNewOrder() {
            runOnUiThread(viewModel::acknowledgeNewOrder);
        }
    }
}
