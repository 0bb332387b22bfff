/*
 * Hosts an H5 page in a multi-tab WebView inside a native page: it inflates the layout, wires the
 * title bar, bottom navigation buttons and progress bar, and registers JavaScript interfaces plus
 * chrome and view clients. The start URL and display options come from the H5Config stored under
 * "h5_config" in the page arguments. Every load, both the first one and in-page navigation, passes
 * through checkUrlSafety, which applies a cloud-configured policy and a stored white list before
 * loading, asking for confirmation or opening WebErrorPage. Back presses walk WebView history
 * first and can be handed to page script through EventBus events tagged with webUuid. File chooser
 * requests go through a storage permission request and a camera/gallery page whose result comes
 * back in onResult.
 */
package com.valdevia.webivew.page;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebHistoryItem;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.autonavi.minimap.ajx3.AjxSoftKeyboardListener;
import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.util.ImmersiveStatusBarUtil;
import com.autonavi.minimap.common.R;
import com.valdevia.ajx3.Ajx3Page;
import com.valdevia.global.AMapAppGlobal;
import com.valdevia.jsaction.JavaScriptMethods;
import com.valdevia.lifecycle.component.ComponentWebPage;
import com.valdevia.photograph.H5LaunchCameraAndGalleryPage;
import com.valdevia.webivew.widget.AmapWebView;
import com.valdevia.widget.immersionbar.ImmersionBar;
import com.valdevia.widget.ui.AlertView;
import com.valdevia.widget.ui.TitleBar;
import com.valdevia.widget.webview.MultiTabWebView;

import java.net.URL;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AlertViewController;
import unnamed.AppInfo;
import unnamed.ColorParser;
import unnamed.EventBus;
import unnamed.ErrorReporter;
import unnamed.PageParams;
import unnamed.H5Config;
import unnamed.KeyValueStore;
import unnamed.ServiceLocator;
import unnamed.HostMapper;
import unnamed.PreferenceName;
import unnamed.PageType;
import unnamed.BitmapLoader;
import unnamed.ConversationManager;
import unnamed.ActionLogger;
import unnamed.NetworkUtils;
import unnamed.PermissionManager;
import unnamed.PermissionResult;
import unnamed.AlertClickListener;
import unnamed.MainThreadScheduler;
import unnamed.ConfigService;
import unnamed.ConversationInfo;
import unnamed.Page;
import unnamed.PageProxy;
import unnamed.DefaultPageProxy;
import unnamed.WebPageHost;
import unnamed.WebUiCreator;
import unnamed.BaseWebViewClient;
import unnamed.WebCustomView;
import unnamed.JsInterface;
import unnamed.KvInterface;
import unnamed.JsPageHandler;
import unnamed.JsUrlHandler;
import unnamed.ActivityBridge;
import unnamed.ThemeManager;
import unnamed.ResourceHelper;
import unnamed.WebSessionManager;

/**
 * webview标准页面
 */
public class WebViewPage extends ComponentWebPage implements WebPageHost, View.OnClickListener, MultiTabWebView.MultiTabHandle {

    public static final String TAG = WebViewPage.class.getSimpleName();

    public MultiTabWebView webView;
    public RelativeLayout loadingParent;
    public View statusBarView;
    public TitleBar titleBar;
    public ProgressBar progressBar;
    public ImageView refreshImage;
    /**
     * Set and cleared only by the WebChromeClient custom view callbacks in setupWebView, and
     * reported through isInCustomView.
     */
    public boolean inCustomView = false;
    /**
     * Only read by getWebView; this class never sets it to true.
     */
    public boolean baichuanMode = false;
    /**
     * URL whose load last reached 100 percent. onProgressChanged ignores further progress for that
     * same URL, so a finished page does not redraw the bar.
     */
    public String lastProgressUrl = "";
    public View bottomView;
    public ImageButton backButton;
    public ImageButton forwardButton;
    public ImageButton reloadButton;
    public String pageTitle;
    /**
     * Title bar background colour from the config. setupNavBarHost prefixes it with '#', and when
     * it is empty setupNavBar uses the themed gradient instead.
     */
    public String anchor;
    /**
     * "1" selects dark title text, "0" white text, and any other value the themed colour; see
     * applyNavStyle.
     */
    public String titleTextMode;
    /**
     * Start URL from the config. Navigation does not update it; onReceivedHttpError compares its
     * path with failing requests.
     */
    public String currentUrl;
    /**
     * Set when the URL check shows a confirmation dialog or opens the error page. onAttachContext
     * skips its offline redirect once this is true.
     */
    public boolean errorPageShown = false;
    public ViewGroup webViewContainer;
    /**
     * Pending WebView file chooser callback. It is held from openFileChooser until onResult or a
     * refused permission answers it, then cleared so each chooser request is answered once.
     */
    public ValueCallback<Uri[]> filePathCallback;
    public boolean firstResume = true;
    /**
     * While true, the next loadUrl call runs the config host's URL processing and records the host
     * mapping. loadUrl then clears it, so only the first load is processed.
     */
    public boolean needsUrlCheck = true;
    public JavaScriptMethods jsMethods;
    /**
     * Raised by handleH5Escape and cleared in onPageStarted. While it is set, onReceivedTitle
     * ignores titles and onPageFinished keeps the loading overlay visible.
     */
    public boolean hitH5Escape = false;
    /**
     * Title bar back: does nothing while the config blocks back. Otherwise it steps back in
     * history if possible, else hands the press to page script when leftTopBackEnabled is set,
     * else closes the page.
     */
    public View.OnClickListener backClickListener = new View.OnClickListener() {
        public void onClick(View view) {
            if (pageConfig.isBackBlocked()) {
                return;
            }
            WebViewPage.this.hideSoftKeyboard(view);
            if (WebViewPage.this.webView.canGoBack()) {
                WebViewPage.this.webView.goBack();
                WebViewPage.this.updateNavButtons(WebViewPage.this.webView, WebViewPage.this.backButton, WebViewPage.this.forwardButton);
            } else if (WebViewPage.this.isLeftTopBackEnabled()) {
                WebViewPage.this.notifyLeftTopBack();
            } else {
                WebViewPage.this.closePage();
            }
        }
    };
    /**
     * Extra back button: closes the page regardless of WebView history or the back block flag.
     */
    public View.OnClickListener exBackClickListener = new View.OnClickListener() {
        public void onClick(View view) {
            WebViewPage.this.hideSoftKeyboard(view);
            WebViewPage.this.closePage();
        }
    };
    /**
     * Title bar action: a config ActionHandler that consumes the click wins, then the JavaScript
     * right-button function, and only when neither handles it is the page reloaded.
     */
    public View.OnClickListener actionClickListener = new View.OnClickListener() {
        public void onClick(View view) {
            PageProxy.ActionHandler actionHandler = pageConfig.getActionHandler();
            if (actionHandler != null && actionHandler.onClick(view)) {
                return;
            }

            if (WebViewPage.this.jsMethods.doRightBtnFunction()) {
                return;
            }

            WebViewPage.this.webView.reload();
        }
    };
    /**
     * Registered in onAttachContext and removed in onDestroyHook. Keyboard changes are broadcast
     * on the "h5_softKeyboard" channel; the keyboard height is not forwarded.
     */
    public AjxSoftKeyboardListener.SoftKeyboardChangeListener softKeyboardListener = new AjxSoftKeyboardListener.SoftKeyboardChangeListener() {
        public void onSoftKeyboardHidden(int keyboardHeight) {
            EventBus.getInstance().post("h5_softKeyboard", "onSoftKeyboardHidden");
        }

        public void onSoftKeyboardShown(int keyboardHeight) {
            EventBus.getInstance().post("h5_softKeyboard", "onSoftKeyboardShown");
        }
    };
    /**
     * Bound to the refresh view in initViews; the null check covers clicks before the WebView
     * exists.
     */
    public View.OnClickListener reloadClickListener = new View.OnClickListener() {
        public void onClick(View view) {
            if (WebViewPage.this.webView != null) {
                WebViewPage.this.webView.reload();
            }
        }
    };
    /**
     * Optional page to open for a result when this page closes, with its arguments and request
     * code. closePage launches it at most once, guarded by resultLaunched.
     */
    public Class<? extends AlertViewController> resultPageClass;
    public PageParams pageArguments;
    public int resultRequestCode;
    public boolean resultLaunched = false;
    /**
     * 32 hexadecimal characters (a random UUID without its four dashes), sent as "webUUid" with
     * back events so listeners can tell which page posted them.
     */
    public final String webUuid = UUID.randomUUID().toString().replace("-", "");
    /**
     * When set and there is no WebView history, onBackPressed notifies page script instead of
     * using the default back handling.
     */
    public boolean jsBackEnabled = false;
    public boolean leftTopBackEnabled = false;

    /**
     * 释放WebView资源
     * 在onDestroyHook中延迟调用
     */
    private void releaseResources() {
        // Runs 500 ms after onDestroyHook. jsMethods is nulled so a second call does not destroy
        // it twice.
        if (jsMethods != null) {
            jsMethods.onDestroy();
            jsMethods = null;
        }

        if (webView != null) {
            webView.destroy();
        }

        // Listeners are removed by this page's toString() key, so they must have been registered
        // under the same key.
        EventBus.getInstance().unregister(this.toString());
    }

    private void handleH5Escape(String url) {
        // The flag is set before the reload so the title and finish callbacks of the escaped load
        // are treated specially. setupWebView is re-run so the interfaces and clients are applied
        // again to whatever getCurrentWebView returns after the reload.
        hitH5Escape = true;
        ErrorReporter.log(TAG, "hitH5Escape:" + url);
        webView.reloadNewUrl(url);
        this.setupWebView(jsMethods, webView);
    }

    private void handlePermissionResult(PermissionResult result) {
        // A refusal answers the pending file chooser with null, so the WebView is not left
        // waiting.
        if (result.isGranted()) {
            launchCameraAndGallery();
        } else {
            clearFilePathCallback();
        }
    }

    @Override
    public PageProxy getPageProxy() {
        // Throws unless the arguments carry "h5_config". A proxy supplied by the config is used as
        // is; otherwise a DefaultPageProxy is built from the config URL, or from null when the URL
        // is empty. Either way the proxy is attached to this page.
        PageParams args = getArguments();
        if (args == null || !args.contains("h5_config")) {
            throw new IllegalArgumentException("使用WebViewPage，必须通过Bundle传入配置");
        }

        H5Config config = (H5Config) args.getObject("h5_config");
        PageProxy proxy = null;

        if (config != null) {
            proxy = config.getPageProxy();
        }

        if (proxy == null) {
            Uri url = null;
            if (config != null && !TextUtils.isEmpty(config.getUrl())) {
                url = Uri.parse(config.getUrl());
            }
            proxy = new DefaultPageProxy(url);
        }

        proxy.attach(this);
        return proxy;
    }

    @Override
    public boolean isInCustomView() {
        return inCustomView;
    }

    /**
     * Uses the view's application window token; a null view is ignored.
     */
    public final void hideSoftKeyboard(View view) {
        if (view != null) {
            ((InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
        }
    }

    @Override
    public PageType getPageType() {
        return PageType.WEB_VIEW_PAGE;
    }

    @Override
    public void onAttachContext(Context context) {
        super.onAttachContext(context);
        setStatusMode(1);
        attachInflatedLayout(inflateLayout());
        AjxSoftKeyboardListener.getInstance().addListener(softKeyboardListener);
        initViews();
        PageParams args = getArguments();
        // Offline means no network, arguments present, and a configured URL that does not start
        // with "file", so a bundled file page still opens without network. This runs after
        // initViews, where setupNavBarHost has already handed the URL to checkUrlSafety.
        boolean offline = !NetworkUtils.isAvailable(getContext()) && args != null
                && !(args.contains("h5_config") && ((H5Config) args.getObject("h5_config")).getUrl().startsWith("file"));
        // The error page receives the same arguments. errorPageShown stops this redirect when the
        // URL check has already raised a dialog or error page.
        if (offline && !errorPageShown) {
            finish();
            startPage(WebErrorPage.class, args);
        }

        // 开启硬件加速
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
    }

    public void initViews() {
        RelativeLayout loadWebViewLayout = (RelativeLayout) findViewById(R.id.load_webview_layout);
        loadingParent = (RelativeLayout) findViewById(R.id.loading_parent);
        webViewContainer = (ViewGroup) findViewById(R.id.vg_terms_web_view_container);
        View refreshView = findViewById(R.id.tv_terms_refresh);
        refreshView.setOnClickListener(reloadClickListener);

        // Config host hooks are called in a fixed order around view creation: onPreCreate before
        // the WebView exists, onCreateWebView right after, onBindViews once views are found, and
        // onViewsReady after setupWebView.
        getConfigHost().onPreCreate();

        webView = new AmapWebView(getContext());
        getConfigHost().onCreateWebView();

        // 配置WebView UI创建器
        webView.setUICreator(new WebUiCreator() {
            // The UI creator supplies a hidden progress bar, no custom view, and false from
            // interceptLayout; the page's own progress bar from the layout is the one it updates.
            @Override
            @Nullable
            public ProgressBar createProgressBar() {
                ProgressBar progressBar = new ProgressBar(getContext());
                progressBar.setVisibility(View.GONE);
                return progressBar;
            }

            @Override
            @Nullable
            public WebCustomView createCustomView() {
                return null;
            }

            @Override
            public boolean interceptLayout(@NonNull RelativeLayout layout,
                                           @NonNull View webViewWrapper,
                                           @NonNull ProgressBar progressBar) {
                return false;
            }
        });

        // 配置H5逃逸监听
        webView.setH5EscapeListener(url -> handleH5Escape(url));

        webView.setBackgroundColor(Color.WHITE);
        // Index 0 places the WebView behind the layout's other children, so overlays such as the
        // loading view are drawn above it.
        loadWebViewLayout.addView(webView, 0, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        statusBarView = findViewById(R.id.statusBar);
        titleBar = (TitleBar) findViewById(R.id.titleBar);

        progressBar = (ProgressBar) findViewById(R.id.loading_bar);
        progressBar.setProgress(0);

        refreshImage = (ImageView) findViewById(R.id.img_refresh);
        // Action and back items start hidden; setupNavBarHost shows them according to the config.
        titleBar.setVisibilityOf(TitleBar.ITEM_ACTION, View.GONE);
        titleBar.setVisibilityOf(TitleBar.ITEM_BACK, View.GONE);
        titleBar.setOnBackClickListener(backClickListener);
        titleBar.setOnExBackClickListener(exBackClickListener);
        titleBar.setOnActionClickListener(actionClickListener);
        bottomView = findViewById(R.id.id_web_bottom);
        backButton = (ImageButton) findViewById(R.id.page_last);
        forwardButton = (ImageButton) findViewById(R.id.page_next);
        reloadButton = (ImageButton) findViewById(R.id.page_reload);
        backButton.setOnClickListener(this);
        forwardButton.setOnClickListener(this);
        reloadButton.setOnClickListener(this);

        getConfigHost().onBindViews();
        // jsMethods must exist before setupWebView wraps it in the JavaScript interface and before
        // setupNavBarHost gives it the right button.
        jsMethods = createJsMethods();
        setupWebView(jsMethods, webView);
        getConfigHost().onViewsReady();

        // Order matters: setupNavBarHost reads anchor and titleTextMode from the config and
        // triggers the first URL check and load, and only then do setupNavBar and applyNavStyle
        // use those values.
        setupNavBarHost();
        setupProgressBar();
        setupNavBar();
        applyNavStyle();

        // The loading overlay starts according to the config; onPageFinished hides it.
        loadingParent.setVisibility(pageConfig.isLoadingShown() ? View.VISIBLE : View.GONE);
        // The top activity is told a page was attached only when it implements ActivityBridge.
        Activity topActivity = AMapAppGlobal.getTopActivity();
        if (topActivity instanceof ActivityBridge) {
            ((ActivityBridge) topActivity).onPageAttached(null);
        }
    }

    public final void setupNavBar() {
        // A config anchor colour gives a solid background. Otherwise the theme's start and end
        // colours form a left-to-right gradient, with "#FFFFFF" standing in for missing or
        // unparsable values.
        if (!TextUtils.isEmpty(anchor)) {
            titleBar.setBackgroundColor(ColorParser.parseColor(anchor, "#FFFFFF"));
        } else {
            String startColor = ThemeManager.getInstance().getPrefs().getString("navH5StartColor", "#FFFFFF");
            String endColor = ThemeManager.getInstance().getPrefs().getString("navH5EndColor", "#FFFFFF");
            int[] colors = new int[]{ColorParser.parseColor(startColor, "#FFFFFF"), ColorParser.parseColor(endColor, "#FFFFFF")};
            GradientDrawable background = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
            background.setShape(GradientDrawable.RECTANGLE);
            titleBar.setBackground(background);
        }
    }

    public final void applyNavStyle() {
        // The title text colour comes from titleTextMode; for example, "0" yields white text and a
        // null mode falls through to the themed "navH5TitleColor".
        if (!TextUtils.isEmpty(titleTextMode) && "1".equals(titleTextMode)) {
            titleBar.getmTitleTView().setTextColor(Color.parseColor("#222222"));
        } else if (!TextUtils.isEmpty(titleTextMode) && "0".equals(titleTextMode)) {
            titleBar.getmTitleTView().setTextColor(Color.parseColor("#FFFFFF"));
        } else {
            String titleColor = ThemeManager.getInstance().getPrefs().getString("navH5TitleColor", "#333333");
            titleBar.getmTitleTView().setTextColor(ColorParser.parseColor(titleColor, "#333333"));
        }

        // Themed back and refresh icons are loaded only when a themed path exists and an Ajx3 page
        // context is found to resolve it; otherwise the layout's icons stay.
        String backIcon = ThemeManager.getInstance().getPrefs().getString("navH5BackIcon", "");
        if (!TextUtils.isEmpty(backIcon)) {
            IAjxContext backIconContext = findAjxContext();
            if (backIconContext != null) {
                titleBar.getmBackImg().setImageBitmap(BitmapLoader.load(backIconContext, backIcon));
            }
        }

        String refreshIcon = ThemeManager.getInstance().getPrefs().getString("refreshIcon", "");
        if (!TextUtils.isEmpty(refreshIcon)) {
            IAjxContext refreshIconContext = this.findAjxContext();
            if (refreshIconContext != null) {
                refreshImage.setImageBitmap(BitmapLoader.load(refreshIconContext, refreshIcon));
            }
        }
    }

    public final void setupProgressBar() {
        // The ClipDrawable reveals the coloured layer from the left in proportion to the progress
        // level, over a transparent background layer.
        String progressColor = ThemeManager.getInstance().getPrefs().getString("progressColor", "#FFFFFF");
        GradientDrawable progressDrawable = new GradientDrawable();
        progressDrawable.setColor(ColorParser.parseColor(progressColor, "#FFFFFF"));
        ClipDrawable clipDrawable = new ClipDrawable(progressDrawable, Gravity.LEFT, ClipDrawable.HORIZONTAL);
        GradientDrawable backgroundDrawable = new GradientDrawable();
        backgroundDrawable.setColor(Color.parseColor("#00000000"));
        LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{backgroundDrawable, clipDrawable});
        progressBar.setProgressDrawable(layerDrawable);
    }

    public JavaScriptMethods createJsMethods() {
        // Public so a subclass can supply its own JavaScript method handler; it uses the webView
        // field, so it must run after the WebView is created.
        return new JavaScriptMethods(new JsPageHandler(this), webView, new JsUrlHandler());
    }

    public final void setupNavBarHost() {
        PageParams arguments = getArguments();
        // Assumes the arguments and "h5_config" are present, which getPageProxy already enforced.
        H5Config h5Config = (H5Config) arguments.getObject("h5_config");
        this.webView.setSupportMultiTab(this.pageConfig.isMultiTabSupported());
        this.currentUrl = h5Config.getUrl();
        this.anchor = h5Config.getAnchor();
        // An anchor without '#' is prefixed: "FF6600" becomes "#FF6600", while a value already
        // containing '#' is left unchanged.
        if (!TextUtils.isEmpty(this.anchor) && !this.anchor.contains("#")) {
            this.anchor = ("#" + this.anchor).trim();
        }
        this.titleTextMode = h5Config.getTitleMode();
        // Load flag 1 makes checkUrlSafety load the URL itself when it allows it.
        checkUrlSafety(arguments, this.currentUrl, 1);
        EventBus.getInstance().post("onNativePageOpen", this.currentUrl);
        if (this.pageConfig.isBottomBarShown()) {
            this.bottomView.setVisibility(View.VISIBLE);
        } else {
            this.bottomView.setVisibility(View.GONE);
        }

        if (this.pageConfig.isNavBackShown()) {
            this.titleBar.setVisibilityOf(TitleBar.ITEM_BACK, View.VISIBLE);
        } else {
            this.titleBar.setVisibilityOf(TitleBar.ITEM_BACK, View.GONE);
        }

        if (this.pageConfig.isTitleShown()) {
            if (!TextUtils.isEmpty(this.pageConfig.getTitleText())) {
                this.setTitleText(this.pageConfig.getTitleText());
            }
        } else {
            this.titleBar.setVisibility(View.GONE);
            this.statusBarView.setVisibility(View.GONE);
            // Hiding the title hides the status bar strip and progress bar with it; onPageStarted
            // restores them temporarily for the bundled error pages.
            this.progressBar.setVisibility(View.GONE);
        }

        PageProxy.ActionHandler actionHandler = this.pageConfig.getActionHandler();
        this.jsMethods.setRightBtn(this.titleBar.findViewById(R.id.title_action_text));
        // The action item is first made INVISIBLE and then set to VISIBLE or GONE depending on
        // whether the config has an ActionHandler.
        this.titleBar.setVisibilityOf(TitleBar.ITEM_ACTION, View.INVISIBLE);
        if (actionHandler != null) {
            this.titleBar.setVisibilityOf(TitleBar.ITEM_ACTION, View.VISIBLE);
            if (!TextUtils.isEmpty(actionHandler.getText())) {
                this.titleBar.setActionText(actionHandler.getText());
            }
        } else {
            this.titleBar.setVisibilityOf(TitleBar.ITEM_ACTION, View.GONE);
        }

        this.webView.setMultiTabHandle(this);
        this.updateNavButtons(this.webView, this.backButton, this.forwardButton);
    }

    /**
     * Walks the conversation page list from index 0 and returns the AJX context of the first
     * Ajx3Page found, or null when the list is empty or has none.
     */
    public final IAjxContext findAjxContext() {
        List<ConversationInfo> pageStack = ConversationManager.getPageList();
        if (pageStack != null && !pageStack.isEmpty()) {
            for (int i = 0; i < pageStack.size(); ++i) {
                AlertViewController page = ConversationManager.getPageAt(i);
                if (page instanceof Ajx3Page) {
                    return ((Ajx3Page) page).getAjxView().getAjxContext();
                }
            }
            return null;
        } else {
            return null;
        }
    }

    public View inflateLayout() {
        return LayoutInflater.from(getContext()).inflate(R.layout.new_webview_fragment, null);
    }

    @Override
    @NonNull
    public MultiTabWebView getWebView() {
        if (baichuanMode) {
            StringBuilder sb = new StringBuilder();
            sb.append("get webview in baichuan mode\n");
            StackTraceElement[] stackTrace = (new Exception(TextUtils.isEmpty(currentUrl) ? "" : currentUrl)).getStackTrace();
            if (stackTrace != null && stackTrace.length > 0) {
                int count = stackTrace.length;

                for (int index = 0; index < count; ++index) {
                    StackTraceElement stackTraceElement = stackTrace[index];
                    if (stackTraceElement != null && !TextUtils.isEmpty(stackTraceElement.toString())) {
                        sb.append(stackTraceElement.toString());
                        sb.append("\n");
                    }
                }
            }
        }
        return webView;
    }

    @Override
    public boolean isUrlAllowed(String url) {
        // Rejects URLs containing either of the two path fragments and allows all others.
        if (url.contains("trafficViolations/index.html")) {
            return false;
        } else {
            return !url.contains("carAchieve/rank.html");
        }
    }

    /**
     * 按云端安全策略校验URL：1 放行，2 弹窗确认，3 拦截并跳转错误页
     */
    public int checkUrlSafety(PageParams params, String url, int loadFlag) {
        // The raw URL is mapped to its cleaned form in the WebView cache before any policy
        // decision, and the cleaned URL is what gets loaded.
        String cleanedUrl = AppInfo.cleanUrl(url);
        HostMapper cache = webView.getWebViewCache();
        if (cache != null) {
            cache.putMapping(url, cleanedUrl);
        }

        // With no policy configured, or when the policy JSON fails to parse, control falls to the
        // end and the URL is allowed.
        String safeUrlControl = getSafeUrlControl();
        if (!TextUtils.isEmpty(safeUrlControl)) {
            try {
                JSONObject json = new JSONObject(safeUrlControl);
                int type = json.optInt("type");
                JSONArray whiteList = json.optJSONArray("whiteList");
                // Type 0 disables the check: always allowed.
                if (type == 0) {
                    if (loadFlag == 1) {
                        loadUrl(cleanedUrl);
                    }

                    return 1;
                } else {
                    int whiteListLevel;
                    int urlState;
                    // Type 1 uses only the stored white list. For example, an entry with prefix P,
                    // level 1 and effectFlag 1 makes checkWhiteList return 2, so a URL starting
                    // with P raises the confirmation dialog.
                    if (type == 1) {
                        whiteListLevel = checkWhiteList(cleanedUrl);
                        return handleSafeUrlType(whiteListLevel, loadFlag, params, cleanedUrl);
                    } else {
                        // Type 2 asks the policy's own list first: state 1 allows, state 3 opens
                        // the error page, and no match (4) falls back to the stored white list.
                        if (type == 2) {
                            whiteListLevel = checkWhiteList(cleanedUrl);
                            urlState = matchUrlState(whiteList, cleanedUrl);
                            if (urlState == 1) {
                                if (loadFlag == 1) {
                                    loadUrl(cleanedUrl);
                                }

                                return 1;
                            }

                            if (urlState == 3) {
                                return handleLoadError(params, loadFlag);
                            }

                            return handleSafeUrlType(whiteListLevel, loadFlag, params, cleanedUrl);
                        }

                        // Any other type uses only the policy list: a match with state 1 or no
                        // match at all is allowed, and a match with state 3 opens the error page.
                        urlState = matchUrlState(whiteList, cleanedUrl);
                        if (urlState == 1 || urlState == 4) {
                            if (loadFlag == 1) {
                                loadUrl(cleanedUrl);
                            }

                            return 1;
                        }

                        if (urlState == 3) {
                            return handleLoadError(params, loadFlag);
                        }
                    }
                }
            } catch (JSONException e) {
                ErrorReporter.logException(e);
            }
        }

        if (loadFlag == 1) {
            loadUrl(cleanedUrl);
        }

        return 1;
    }

    /**
     * Level 1 loads, level 2 asks the user, and level 3 or any other value still loads but is
     * logged through reportInvalidUrl.
     */
    public final int handleSafeUrlType(int type, int loadFlag, PageParams params, String url) {
        if (type == 1) {
            if (loadFlag == 1) {
                loadUrl(url);
            }
            return 1;
        }
        if (type == 2) {
            return showUrlErrorDialog(url, loadFlag);
        }
        // type == 3 或其他
        return reportInvalidUrl(url, loadFlag);
    }

    public static String getSafeUrlControl() {
        // Reads the "safeUrlControl" string from the "ajx_cloud_nativeCloud" config JSON; an empty
        // config, a missing key or unparsable JSON gives "".
        String configValue = ServiceLocator.get(ConfigService.class).getString("ajx_cloud_nativeCloud", "");

        if (TextUtils.isEmpty(configValue)) {
            return "";
        }

        try {
            JSONObject json = new JSONObject(configValue);
            if (json.has("safeUrlControl")) {
                return json.optString("safeUrlControl");
            }
        } catch (JSONException e) {
            ErrorReporter.logException(e);
        }

        return "";
    }

    /**
     * Returns 1 to allow, 2 to confirm, 3 for an invalid URL. The URL is first mapped through the
     * WebView cache, and an empty or missing stored list allows everything.
     */
    public final int checkWhiteList(String url) {
        try {
            HostMapper cache = this.webView.getWebViewCache();
            if (cache != null) {
                url = cache.mapHost(url);
            }

            String whiteListJson = ServiceLocator.get(KeyValueStore.class)
                    .get(PreferenceName.safe_url_white_list.toString())
                    .getString("white_list", "");
            if (TextUtils.isEmpty(whiteListJson)) {
                return 1;
            }

            JSONArray whiteList = new JSONArray(whiteListJson);
            if (whiteList.length() < 1) {
                return 1;
            }

            // Matching is by prefix, and an entry that matches with an effectFlag other than 1 or
            // 2 does not return. notMatched therefore reflects the last entry examined, so the
            // result is 3 only when the loop ends on an entry whose prefix did not match.
            boolean notMatched = false;
            for (int i = 0; i < whiteList.length(); ++i) {
                JSONObject entry = whiteList.getJSONObject(i);
                String entryUrl = entry.optString("url");
                int level = entry.optInt("level");
                int effectFlag = entry.optInt("effectFlag");
                long endTime = entry.optLong("endTime");
                long now = System.currentTimeMillis();
                if (!TextUtils.isEmpty(entryUrl) && url.startsWith(entryUrl)) {
                    notMatched = false;
                    // effectFlag 1 is permanent: level 1 asks for confirmation, any other level
                    // allows.
                    if (effectFlag == 1) {
                        return level == 1 ? 2 : 1;
                    }

                    // effectFlag 2 is time-limited: before or at endTime (epoch milliseconds) it
                    // behaves like flag 1, after it the URL counts as invalid.
                    if (effectFlag == 2) {
                        if (now <= endTime) {
                            return level == 1 ? 2 : 1;
                        }

                        return 3;
                    }
                } else {
                    notMatched = true;
                }
            }

            if (notMatched) {
                return 3;
            }
        } catch (JSONException e) {
            ErrorReporter.logException(e);
        }

        return 1;
    }

    /**
     * Returns 1 when the first matching entry has state 1, 3 when it has any other state, and 4
     * when no entry matches or the list is null or empty.
     */
    public final int matchUrlState(JSONArray whiteList, String url) {
        if (whiteList != null && whiteList.length() >= 1) {
            for (int i = 0; i < whiteList.length(); ++i) {
                JSONObject entry = whiteList.optJSONObject(i);
                int state = entry.optInt("state");
                String entryUrl = entry.optString("url");
                if (!TextUtils.isEmpty(entryUrl)) {
                    // The query is stripped before the prefix test, and this is repeated for each
                    // entry with a non-empty URL.
                    url = AppInfo.stripQuery(url);
                    if (url.startsWith(entryUrl)) {
                        return state == 1 ? 1 : 3;
                    }
                }
            }

            return 4;
        } else {
            return 4;
        }
    }

    /**
     * Without page arguments nothing is opened, but 3 is still returned so navigation is blocked.
     * With a first load (flag 1) this page finishes before WebErrorPage opens with "error_typy"
     * set to "1".
     */
    public final int handleLoadError(PageParams params, int loadFlag) {
        if (params == null) {
            return 3;
        } else {
            errorPageShown = true;
            if (loadFlag == 1) {
                this.finish();
            }
            params.putString("error_typy", "1");
            this.startPage(WebErrorPage.class, params);
            return 3;
        }
    }

    /**
     * The dialog cannot be cancelled with back but closes on an outside touch. Confirm loads the
     * URL whatever the flag; cancel finishes the page only on a first load. Returning 2 makes
     * shouldOverrideUrlLoading block the original navigation.
     */
    public final int showUrlErrorDialog(final String url, final int loadFlag) {
        errorPageShown = true;
        AlertView.Builder builder = new AlertView.Builder(getContext());
        builder.setTitle(ResourceHelper.getString(R.string.web_url_error_tip));
        builder.setCancelable(false);
        builder.setOutsideCancelable(true);

        AlertClickListener listener = new AlertClickListener() {
            public void onClick(AlertView alertView, int which) {
                if (alertView != null) {
                    WebViewPage.this.dismissAlert(alertView);
                }

                if (which == DialogInterface.BUTTON_POSITIVE) {
                    WebViewPage.this.loadUrl(url);
                } else if (which == DialogInterface.BUTTON_NEGATIVE && loadFlag == 1) {
                    WebViewPage.this.finish();
                }
            }
        };

        builder.setNegativeButton("取消", listener);
        builder.setPositiveButton("确认", listener);
        this.showAlert(builder.create());
        return 2;
    }

    /**
     * The URL still loads on a first load; the logged event records it for the safe-URL control.
     */
    public final int reportInvalidUrl(String url, int loadFlag) {
        if (loadFlag == 1) {
            this.loadUrl(url);
        }

        try {
            JSONObject json = new JSONObject();
            json.put("url", url);
            ActionLogger.log("sdk", "safectl_invaild_url", json.toString());
        } catch (Exception e) {
            ErrorReporter.logException(e);
        }

        return 1;
    }

    /**
     * Only the first call is processed: the config host sees the URL, rewrites it through
     * processUrl, and the cache records mapped host, original and processed forms. Later calls
     * pass the URL to the WebView unchanged.
     */
    public final void loadUrl(String url) {
        if (this.needsUrlCheck) {
            getConfigHost().onLoadUrl(url);
            HostMapper cache = this.webView.getWebViewCache();
            String mappedUrl = cache != null ? cache.mapHost(url) : url;
            String processedUrl = getConfigHost().processUrl(url);
            if (cache != null) {
                cache.addMapping(mappedUrl, url, processedUrl);
            }

            this.needsUrlCheck = false;
            url = processedUrl;
        }

        this.webView.loadUrl(url);
    }

    /**
     * closePage is reached from several paths, including onDestroyHook, so resultLaunched keeps
     * the result page from starting twice.
     */
    public final void closePage() {
        if (this.resultPageClass != null && this.pageArguments != null && !this.resultLaunched) {
            this.resultLaunched = true;
            this.startPageForResult(this.resultPageClass, this.pageArguments, this.resultRequestCode);
        }
        this.finish();
    }

    @Override
    public void pause() {
        super.pause();
        // Pauses and stops the web session keyed by the URL the WebView shows now; nothing happens
        // when it has none.
        String url = getCurrentUrlValue();
        if (!TextUtils.isEmpty(url)) {
            WebSessionManager.pause(url);
            WebSessionManager.stop(url);
        }
    }

    @Override
    public void resume() {
        super.resume();
        // On devices with immersive support, the status bar strip is sized to the real status bar
        // height and painted with the same gradient as the title bar.
        if (ImmersiveStatusBarUtil.isDeviceSupportImmersive()) {
            int height = ImmersiveStatusBarUtil.getStatusBarHeight(getContext());
            RelativeLayout.LayoutParams params =
                new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    height);
            statusBarView.setLayoutParams(params);

            String startColor = ThemeManager.getInstance().getPrefs()
                .getString("navH5StartColor", "#FFFFFF");
            String endColor = ThemeManager.getInstance().getPrefs()
                .getString("navH5EndColor", "#FFFFFF");
            int[] colors = {
                ColorParser.parseColor(startColor, "#FFFFFF"),
                ColorParser.parseColor(endColor, "#FFFFFF")
            };
            GradientDrawable bg = new GradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT, colors);
            bg.setShape(GradientDrawable.RECTANGLE);
            statusBarView.setBackground(bg);

            ImmersiveStatusBarUtil.setStatusBarLightMode(getActivity(), Color.parseColor("#00000000"));
            // The dark or light status bar font is applied only on the first resume: dark unless
            // the theme says "lightContent".
            if (firstResume) {
                String barStyle = ThemeManager.getInstance().getPrefs().getString("statusH5barstyle", "");
                boolean darkFont = !"lightContent".equals(barStyle);
                ImmersionBar.with(getActivity()).statusBarDarkFont(darkFont).navigationBarEnable(false).init();
            }
        }

        // Cleared even without immersive support, so the font setup never runs on a later resume.
        firstResume = false;
    }

    @Override
    public Page.BackResult onBack() {
        // Manage in-page history
        if (this.webView != null && this.webView.canGoBack()) {
            // With history present, the two-fragment page closes instead of going back; otherwise
            // one step back is taken and the progress bar hidden. TYPE_IGNORE signals that back
            // was consumed here.
            String url = this.webView.getUrl();
            if (!TextUtils.isEmpty(url) && url.contains("trafficViolations/index.html")) {
                this.closePage();
            } else {
                this.webView.goBack();
                this.progressBar.setVisibility(View.GONE);
            }

            this.updateNavButtons(this.webView, this.backButton, this.forwardButton);
            return Page.BackResult.TYPE_IGNORE;
        }

        // Default back behavior - close page
        this.closePage();
        return Page.BackResult.TYPE_NORMAL;
    }

    @Override
    public Page.BackResult onBackPressed() {
        // Hands the press to page script only when enabled and there is no history left; it posts
        // the event and returns TYPE_NORMAL without calling the parent.
        if (isJsBackEnabled() && this.webView != null && !this.webView.canGoBack()) {
            this.notifyBackPressed();
            return Page.BackResult.TYPE_NORMAL;
        } else {
            return super.onBackPressed();
        }
    }

    @Override
    public void onResult(int requestCode, Page.ResultType status, PageParams params) {
        // 4369 is the request code used by launchCameraAndGallery. A result with no pending
        // callback is dropped, and any other request code or a non-OK status answers the chooser
        // with null.
        if (requestCode == 4369) {
            if (this.filePathCallback == null) {
                return;
            }
            if (status == Page.ResultType.OK) {
                // The chooser receives a one-element array holding the "image_uri" result, which
                // is null when the result carries no arguments.
                Uri[] results = new Uri[] { params != null ? (Uri) params.getObject("image_uri") : null };
                this.filePathCallback.onReceiveValue(results);
                this.filePathCallback = null;
            } else {
                clearFilePathCallback();
            }
        } else {
            clearFilePathCallback();
        }
    }

    /**
     * Both notify methods post the same JSON with webUuid, on separate channels for the hardware
     * back key and the title bar back button.
     */
    public final void notifyBackPressed() {
        try {
            JSONObject json = new JSONObject();
            json.put("webUUid", this.webUuid);
            EventBus.getInstance().post("onAndroidBackPressed", json);
        } catch (JSONException e) {
            ErrorReporter.logException(e);
        }
    }

    public final void notifyLeftTopBack() {
        try {
            JSONObject json = new JSONObject();
            json.put("webUUid", this.webUuid);
            EventBus.getInstance().post("onLeftTopBackPressed", json);
        } catch (JSONException e) {
            ErrorReporter.logException(e);
        }
    }

    public String getWebUuid() {
        return this.webUuid;
    }

    @Override
    @Nullable
    public String getCurrentUrlValue() {
        return this.getWebViewUrl();
    }

    public void setJsBackEnabled(boolean jsBackEnabled) {
        this.jsBackEnabled = jsBackEnabled;
    }

    public boolean isJsBackEnabled() {
        return this.jsBackEnabled;
    }

    public void setLeftTopBackEnabled(boolean leftTopBackEnabled) {
        this.leftTopBackEnabled = leftTopBackEnabled;
    }

    public boolean isLeftTopBackEnabled() {
        return this.leftTopBackEnabled;
    }

    @Override
    public void onDestroyHook() {
        // closePage runs here too, so a pending result page is still started when the page is
        // destroyed without going through back.
        AjxSoftKeyboardListener.getInstance().removeListener(softKeyboardListener);
        closePage();
        // 延迟释放WebView资源
        MainThreadScheduler.getInstance().postDelayed(this::releaseResources, 500L, TimeUnit.MILLISECONDS);
    }

    public final void clearFilePathCallback() {
        if (this.filePathCallback != null) {
            this.filePathCallback.onReceiveValue(null);
            this.filePathCallback = null;
        }
    }

    public final void launchCameraAndGallery() {
        this.startPageForResult(H5LaunchCameraAndGalleryPage.class, null, 4369);
    }

    /**
     * The callback is stored before permissions are asked. Returning true tells the WebView an
     * answer will follow, which comes from onResult or from a refused permission.
     */
    public final boolean openFileChooser(ValueCallback<Uri[]> callback) {
        this.filePathCallback = callback;
        ServiceLocator.get(PermissionManager.class)
            .requestPermissions(
                new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"},
                result -> handlePermissionResult(result)
            );

        return true;
    }

    /**
     * Enables each button from the WebView's history; any null argument skips the update.
     */
    public final void updateNavButtons(MultiTabWebView webView, View backButton, View forwardButton) {
        if (webView != null && backButton != null && forwardButton != null) {
            backButton.setEnabled(webView.canGoBack());
            forwardButton.setEnabled(webView.canGoForward());
        }
    }

    public String getWebViewUrl() {
        return this.webView == null ? "" : this.webView.getUrl();
    }

    @Override
    public void onClick(View view) {
        // Bottom bar clicks, each gated by its own config flag. Back and forward hide the progress
        // bar and refresh the button states; reload only reloads.
        if (view == this.backButton) {
            if (!pageConfig.isBackDisabled()) {
                this.webView.goBack();
                this.progressBar.setVisibility(View.GONE);
                this.updateNavButtons(this.webView, this.backButton, this.forwardButton);
            }
        } else if (view == this.forwardButton) {
            if (!pageConfig.isForwardDisabled()) {
                this.webView.goForward();
                this.progressBar.setVisibility(View.GONE);
                this.updateNavButtons(this.webView, this.backButton, this.forwardButton);
            }
        } else if (view == this.reloadButton && !pageConfig.isReloadDisabled()) {
            this.webView.reload();
        }
    }

    /**
     * 配置WebView，设置JsInterface、WebChromeClient和WebViewClient
     * @param jsMethods JSAPI方法管理器
     * @param webView WebView实例
     */
    public final void setupWebView(JavaScriptMethods jsMethods, MultiTabWebView webView) {
        // Applied to the current inner WebView, and applied again after an H5 escape. File access
        // and saved passwords are turned off on it.
        JsInterface jsInterface = new JsInterface(jsMethods);
        if (webView instanceof AmapWebView) {
            ((AmapWebView) webView).setIsRequestFocusOnPageFinished(
                pageConfig.isRequestFocusOnPageFinished()
            );
        }

        // Page script reaches jsMethods through "jsInterface" and a key-value bridge through
        // "kvInterface".
        webView.addJavaScriptInterface(jsInterface, "jsInterface");
        webView.addJavaScriptInterface(new KvInterface(), "kvInterface");
        // This static call turns off remote debugging for every WebView in the process, not just
        // this one.
        WebView.setWebContentsDebuggingEnabled(false);
        webView.getCurrentWebView().getSettings().setAllowFileAccess(false);
        webView.getCurrentWebView().getSettings().setAllowFileAccessFromFileURLs(false);
        webView.getCurrentWebView().getSettings().setAllowUniversalAccessFromFileURLs(false);
        webView.getCurrentWebView().getSettings().setSavePassword(false);

        webView.getCurrentWebView().setWebChromeClient(new WebChromeClient() {
            private void hideProgressBar() {
                WebViewPage.this.progressBar.setVisibility(View.GONE);
            }

            public void onShowCustomView(View view, CustomViewCallback callback) {
                WebViewPage.this.inCustomView = true;
            }

            public void onHideCustomView() {
                WebViewPage.this.inCustomView = false;
            }

            // Progress is shown only for URLs other than the last finished one. For example, when
            // page A reaches 100, A is remembered and the bar hides 500 ms later; more progress
            // for A is ignored until a different URL loads.
            public void onProgressChanged(WebView view, int progress) {
                String url = view.getUrl();
                if (!TextUtils.isEmpty(url)
                    && !TextUtils.equals(WebViewPage.this.lastProgressUrl, url)) {
                    WebViewPage.this.progressBar.setProgress(progress);
                    if (progress == 100) {
                        WebViewPage.this.lastProgressUrl = url;
                        WebViewPage.this.progressBar.postDelayed(
                            new Runnable() {
                                public void run() {
                                    hideProgressBar();
                                }
                            },
                            500L
                        );
                    }
                }

                super.onProgressChanged(view, progress);
            }

            public void onReceivedTitle(WebView view, String title) {
                ErrorReporter.log(
                    WebViewPage.TAG,
                    "onReceivedTitle " + title
                        + ",isHitH5EEscape:"
                        + WebViewPage.this.hitH5Escape
                );
                // During an H5 escape the title is not stored or shown.
                if (!WebViewPage.this.hitH5Escape) {
                    WebViewPage.this.pageTitle = title;
                    // A page reporting this fixed title makes the container visible, as
                    // onPageFinished does after a load error.
                    if ("网页无法打开".equals(title)) {
                        WebViewPage.this.webViewContainer.setVisibility(View.VISIBLE);
                    }

                    if (!TextUtils.isEmpty(title)) {
                        WebViewPage.this.updateTitle(view.getUrl(), title);
                    }
                }
            }

            public boolean onShowFileChooser(
                WebView view,
                ValueCallback<Uri[]> callback,
                FileChooserParams params
            ) {
                return WebViewPage.this.openFileChooser(callback);
            }
        });

        webView.getCurrentWebView().setWebViewClient(new BaseWebViewClient() {
            // showingErrorPage records that the bars were forced visible for a bundled error page
            // while the config hides the title. errorOccurred collects errors for the current load
            // and is reset on each start.
            private boolean showingErrorPage = false;
            private boolean errorOccurred;

            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                this.errorOccurred = false;
                WebViewPage.this.hitH5Escape = false;
                super.onPageStarted(view, url, favicon);
                // On a bundled error page with the title hidden, the bars are shown; the next
                // normal page hides them again.
                if (url.equals("file:///android_asset/connect_error.html")
                    || url.equals("file:///android_asset/not_found_error.html")) {
                    if (!WebViewPage.this.pageConfig.isTitleShown()) {
                        WebViewPage.this.titleBar.setVisibility(View.VISIBLE);
                        WebViewPage.this.statusBarView.setVisibility(View.VISIBLE);
                        WebViewPage.this.progressBar.setVisibility(View.VISIBLE);
                        this.showingErrorPage = true;
                    }
                } else if (this.showingErrorPage && !WebViewPage.this.pageConfig.isTitleShown()) {
                    WebViewPage.this.titleBar.setVisibility(View.GONE);
                    WebViewPage.this.statusBarView.setVisibility(View.GONE);
                    WebViewPage.this.progressBar.setVisibility(View.GONE);
                    this.showingErrorPage = false;
                }
            }

            public void onPageFinished(WebView view, String url) {
                ErrorReporter.log(WebViewPage.TAG, "onPageFinished start");
                WebViewPage.this.updateNavButtons(
                    WebViewPage.this.webView,
                    WebViewPage.this.backButton,
                    WebViewPage.this.forwardButton
                );
                // The bar is reset to zero so the next load starts from an empty bar.
                WebViewPage.this.progressBar.setProgress(0);
                WebViewPage.this.loadingParent.setVisibility(View.GONE);
                WebBackForwardList history = null;

                try {
                    history = view.copyBackForwardList();
                } catch (Throwable e) {
                    ErrorReporter.logException(e);
                }

                // If the history's current entry matches the finished URL and its title differs
                // from the one already stored, that newer title is shown. The copy is guarded
                // because the call can throw.
                if (history != null && history.getCurrentItem() != null) {
                    WebHistoryItem currentItem = history.getCurrentItem();
                    if (url.equals(currentItem.getUrl())) {
                        String title = currentItem.getTitle();
                        if (!TextUtils.isEmpty(title)
                            && !TextUtils.isEmpty(WebViewPage.this.pageTitle)
                            && !title.equals(WebViewPage.this.pageTitle)) {
                            WebViewPage.this.updateTitle(view.getUrl(), title);
                        }
                    }
                }

                // An escaped load keeps the loading overlay up and skips the error container
                // update.
                if (WebViewPage.this.hitH5Escape) {
                    WebViewPage.this.loadingParent.setVisibility(View.VISIBLE);
                    return;
                } else {
                    // The container is shown only when an error was recorded during this load, and
                    // hidden otherwise.
                    if (this.errorOccurred) {
                        WebViewPage.this.webViewContainer.setVisibility(View.VISIBLE);
                    } else {
                        WebViewPage.this.webViewContainer.setVisibility(View.GONE);
                    }
                }

                ErrorReporter.log(WebViewPage.TAG, "onPageFinished end");
            }

            public void onReceivedHttpError(
                WebView webView,
                WebResourceRequest request,
                WebResourceResponse errorResponse
            ) {
                super.onReceivedHttpError(webView, request, errorResponse);
                // Missing favicons on sub-resources are ignored. Otherwise an HTTP error counts
                // only when its path equals the path of the start URL, so a failing image on the
                // page is not reported.
                if (!request.isForMainFrame()) {
                    if (request.getUrl().getPath().endsWith("/favicon.ico")) {
                        return;
                    }
                }
                String path = Uri.parse(WebViewPage.this.currentUrl).getPath();
                if (path != null && path.equals(request.getUrl().getPath())) {
                    this.errorOccurred = true;
                }
            }

            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                WebViewPage.this.progressBar.setVisibility(View.VISIBLE);
                // Load flag 2 leaves the loading to the WebView. Returning true for 2 (dialog) or
                // 3 (error page) cancels this navigation; 1 lets the WebView load the URL itself.
                int result = WebViewPage.this.checkUrlSafety(
                    WebViewPage.this.getArguments(),
                    url,
                    2
                );
                return result == 2 || result == 3;
            }

            public void onReceivedError(
                WebView webView,
                int errorCode,
                String description,
                String failingUrl
            ) {
                super.onReceivedError(webView, errorCode, description, failingUrl);
                this.errorOccurred = true;
            }
        });
    }

    /**
     * Update page title from URL and title string
     * @param url Current URL
     * @param title Page title
     */
    public final void updateTitle(String url, String title) {
        // Does nothing when the config hides the title or the title is null.
        if (!pageConfig.isTitleShown())
            return;

        if (title == null)
            return;

        if (!isValidTitle(title, url)) {
            // Title is not usable: show error text or the configured title
            if ("file:///android_asset/connect_error.html".contains(title)
                || "file:///android_asset/not_found_error.html".contains(title)) {
                setTitleText("出错了");
            } else {
                if (TextUtils.isEmpty(pageConfig.getTitleText()))
                    setTitleText("");
                else
                    setTitleText(pageConfig.getTitleText());
            }
        } else {
            // A usable title that starts with "http", such as one containing Chinese characters
            // after that prefix, is replaced by the configured title or else the app name.
            if (title.startsWith("http")) {
                title = getString(R.string.app_name);
                if (!TextUtils.isEmpty(pageConfig.getTitleText()))
                    title = pageConfig.getTitleText();
            }

            setTitleText(title);
        }
    }

    public final void setTitleText(String title) {
        // Titles with Chinese characters are set as a span at 17 dip in bold; others are set as
        // plain text, and empty titles clear the title.
        if (TextUtils.isEmpty(title)) {
            this.titleBar.setTitle("");
        } else if (this.hasChinese(title)) {
            SpannableString styledTitle = new SpannableString(title);
            styledTitle.setSpan(new AbsoluteSizeSpan(17, true), 0, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            styledTitle.setSpan(new StyleSpan(Typeface.BOLD), 0, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            this.titleBar.setTitle(styledTitle);
        } else {
            this.titleBar.setTitle(title);
        }
    }

    public final boolean hasChinese(String text) {
        // Splits the text into one-character strings and tests each; the empty check drops any
        // empty piece the split yields.
        String[] parts = text.split("");
        int count = parts.length;

        for (int i = 0; i < count; ++i) {
            String part = parts[i];
            if (!TextUtils.isEmpty(part) && containsChinese(part)) {
                return true;
            }
        }

        return false;
    }

    /**
     * 标题是否可直接展示：含中文，或既不是URL也不等于当前URL
     */
    public final boolean isValidTitle(String title, String url) {
        // Both strings must be non-empty. Chinese text is always accepted. A title from which
        // getHost extracts a host is rejected; for example, "example.com/a" yields "example.com".
        // Otherwise the title must differ from the URL and not match the pattern.
        if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(url)) {
            if (this.hasChinese(title)) {
                return true;
            } else if (!TextUtils.isEmpty(getHost(title))) {
                return false;
            } else {
                // The URL-like pattern is searched with find(), so it rejects a title when any
                // suffix of it matches, not only when the whole title does.
                Pattern pattern = Pattern.compile(
                    "((http|https)://)?\\w+([.]\\w+)*(/\\w+)*([?]\\w+=\\w+)?([&]\\w+=\\w+)*([.](html|htm))*$"
                );
                Matcher matcher = pattern.matcher(title);
                return !url.equals(title) && !matcher.find();
            }
        } else {
            return false;
        }
    }

    public static boolean containsChinese(String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        } else {
            // Tests each UTF-16 char against the CJK ideograph blocks, their extensions and CJK
            // symbols and punctuation; the first hit returns true.
            for (char c : text.toCharArray()) {
                Character.UnicodeBlock block = Character.UnicodeBlock.of(c);
                if (block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                    || block == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                    || block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                    || block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_B
                    || block == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION) {
                    return true;
                }
            }

            return false;
        }
    }

    public static String getHost(String url) {
        String host;
        try {
            URL parsedUrl = new URL(url);
            host = parsedUrl.getHost();
        } catch (Exception e) {
            host = url.indexOf("/") > 0 ? url.substring(0, url.indexOf("/")) : "";
        }

        return host;
    }

}
