/*
 * Base activity for the chat screens. It wraps the application context and resources through
 * CServiceManager, applies the theme config from CServiceRegistry to the status bar and toolbar,
 * and hosts subclass content in the jim_container frame of a shared layout. onCreate must finish
 * first, since it creates the theme session, registers the activity, inflates the base layout and
 * builds the toolbar helper that the title and loading methods use. Theme data comes from
 * getImClient when that returns a theme, otherwise from the launching intent, and is forwarded to
 * the album and image-select screens. onStart and onStop keep a reference count on AppSettings
 * balanced.
 */
package jd.jszt.jimui.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.view.ViewCompat;

import jd.jszt.servicelocator.ServiceLocator;
import jd.jszt.businessmodel.settings.AppSettings;
import jd.jszt.net.DensityUtil;
import jd.jszt.cservice.CServiceManager;
import jd.jszt.cservice.CServiceRegistry;
import jd.jszt.cservice.toolbar.ToolbarActionHolder;
import jd.jszt.cservice.thlib.R;
import jd.jszt.im.theme.ThemeConfig;
import jd.jszt.im.model.ChatTheme;
import jd.jszt.jimui.util.ActivityRegistry;
import jd.jszt.jimui.util.ToolbarHelper;
import jd.jszt.jimui.widget.IMBaseToolbar;
import jd.jszt.jimui.widget.NetworkStateView;

public class IMBaseActivity extends AppCompatActivity{

    public static final String EXTRA_THEME_DATA = "extra:theme_data";

    private Resources resources;
    private ThemeConfig session;
    private ToolbarHelper toolbarHelper;
    private IMBaseToolbar toolbar;
    private boolean ready;
    private boolean destroyed = false;

    static {
        // Runs once when the class loads, before any instance inflates layouts, so vector
        // drawables from resources work in compat widgets.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    public Context getApplicationContext() {
        return CServiceManager.wrapContext(super.getApplicationContext());
    }

    @Override
    public Resources getResources() {
        // Wrapped on first use and cached; later calls return the same wrapper, including calls
        // made during super.onCreate before this class's own setup.
        return resources == null ? resources = CServiceManager.wrapResources(super.getResources()) : resources;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

       // Sets up the theme session and status bar before registering and inflating, because
       // initToolbar reads session.
       getActivity();

        ActivityRegistry.ensureInitialized();
        // Full-screen subclasses clear every registered activity before adding themselves; others
        // are only added.
        if (isFullScreen()) {
            ActivityRegistry.clear();
        }
        ActivityRegistry.add(this);

        setContentView(R.layout.jim_ui_activity_base);

        initToolbar();

        // ready becomes true only at the end of onCreate. onStart and onStop then change the
        // AppSettings count only for activities that finished creating, so increases and decreases
        // stay paired.
        ready = true;


    }
    private void getActivity() {
        getThemeData();
        session = CServiceRegistry.createClient(this);
        // On API 23+ the status bar turns transparent with content drawn behind it, and the
        // light-status-bar flag is added when the theme asks for it; that flag needs API 23.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            getWindow().getDecorView().setSystemUiVisibility(session.isLightStatusBar() ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    : flags);
        }
    }
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        ComponentName componentName = intent.getComponent();
        // Only explicit intents carry a component, so implicit intents pass through unchanged.
        if (componentName != null) {
            String className = componentName.getClassName();
            if (ActivityAlbum.class.getName().equals(className)
                    || ActivityImageSelect.class.getName().equals(className)) {
                // The album and image-select screens get the theme string, so their own
                // getThemeData can fall back to this extra.
                intent.putExtra(EXTRA_THEME_DATA, getThemeData());
            }
        }
        super.startActivityForResult(intent, requestCode);
    }
    /**
     * Returns null here; a subclass that overrides it supplies the theme, which getThemeData then
     * prefers over the intent extra.
     */
    @Nullable
    public ChatTheme getImClient() {
        return null;
    }
    private String getThemeData() {
        ChatTheme chatTheme = getImClient();
        if (chatTheme != null) {
            return chatTheme.themeData;
        } else {
            // Without a ChatTheme, the theme comes from the extra this activity was launched with,
            // and is null if that extra is absent.
            return getIntent().getStringExtra(EXTRA_THEME_DATA);
        }
    }
    @Override
    protected void onStart() {
        super.onStart();
        if (ready) {
            ServiceLocator.get(AppSettings.class).increaseRefCount();
        }
    }
    @Override
    protected void onStop() {
        if (ready) {
            ServiceLocator.get(AppSettings.class).decreaseRefCount();
        }
        super.onStop();
    }
    @Override
    protected void onDestroy() {
        // Set before super.onDestroy, so isActivityDestroyed is already true during teardown.
        this.destroyed = true;
        super.onDestroy();
        ActivityRegistry.ensureInitialized();
        ActivityRegistry.remove(this);
    }
    protected final boolean isActivityDestroyed() {
        return destroyed;
    }
    public final ThemeConfig getThemeConfig() {
        return session;
    }
    /**
     * Must run after setContentView, because the toolbar and the network-state view come from the
     * base layout.
     */
    private void initToolbar() {
        toolbar = findViewById(R.id.jim_toolbar);
        toolbar.applyTheme(session);

        toolbar.getToolbar().setNavigationOnClickListener(new BackClickListener(this));

        NetworkStateView networkStateView = findViewById(R.id.network_state_view);

        toolbarHelper = new ToolbarHelper(this, toolbar, networkStateView);

        updateToolbarElevation(true);
    }
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    /**
     * Needs onCreate to have run, since toolbarHelper stays null until initToolbar.
     */
    public final void setTitleText(CharSequence title) {
        toolbarHelper.setTitle(title);
    }
    public final void setSubtitle(String subtitle) {
        toolbar.setSubtitleText(subtitle);
    }

    /**
     * Hiding the toolbar also removes its shadow and divider through updateToolbarElevation.
     */
    public final void hideToolbar() {
        toolbar.setVisibility(View.GONE);
        updateToolbarElevation(false);
    }

    /**
     * Subclasses return true to make onCreate clear the activity registry before adding
     * themselves.
     */
    protected boolean isFullScreen() {
        return false;
    }

    /**
     * With show true, API 21+ gives the toolbar a 2 dp elevation shadow and hides the divider
     * view, while older versions show the divider instead; with show false, both are removed.
     */
    private void updateToolbarElevation(boolean show) {
        View toolbardiv =  findViewById(R.id.jim_toolbar_div) ;
        if (show) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                toolbardiv.setVisibility(View.GONE);
                ViewCompat.setElevation(toolbar, DensityUtil.dp2px(this, 2f));
            } else {
                toolbardiv.setVisibility(View.VISIBLE);
            }
        } else {
            toolbardiv.setVisibility(View.GONE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ViewCompat.setElevation(toolbar, 0f);
            }
        }
    }

    public final void setToolbarActions(ToolbarActionHolder... actionHolders) {
        toolbar.setActions(actionHolders);
    }

    public final void showLoading() {
        toolbarHelper.showLoading();
    }

    public final void hideLoading() {
        toolbarHelper.hideLoading();
    }

    /**
     * Adds the view to jim_container; if the container isn't found, the view isn't added and no
     * error is raised.
     */
    public void setLayout(View childView) {
        FrameLayout container =  findViewById(R.id.jim_container);
        if (container != null) {
            container.addView(childView);
        }
    }

    /**
     * Inflates directly into jim_container with attachToRoot true, so the container supplies the
     * layout params; nothing happens when the container is missing.
     */
    public final void inflateLayout(int layoutRes) {
        FrameLayout container =  findViewById(R.id.jim_container);
        if (container != null) {
            LayoutInflater.from(this).inflate(layoutRes, container, true);
        }
    }

    private static void emptyHook() {}

    private static boolean alwaysTrue() {
        return true;
    }

}
