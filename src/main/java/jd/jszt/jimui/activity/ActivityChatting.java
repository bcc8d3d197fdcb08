/*
 * Runs a chat screen. It reads ChatParams from the launching intent, builds the message list, the
 * bottom input view and the plugin manager, then starts a session on ChatViewModel and subscribes
 * observers to its LiveData streams. User actions that arrive through the ChatController methods
 * are mostly passed straight to the view model. Navigation actions are instead turned into small
 * JSON objects and handed to the ImCallback from CServiceRegistry. Keyboard heights from
 * KeyboardHeightPopup are cached in shared preferences and pushed to the bottom view, but only
 * between onResume and onPause, when the listener is attached.
 */
package jd.jszt.jimui.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import jd.jszt.util.json.JsonCodec;
import jd.jszt.common.log.Logger;
import jd.jszt.net.DensityUtil;
import jd.jszt.common.prefs.PreferenceUtils;
import jd.jszt.chatmodel.bean.CardMessage;
import jd.jszt.chatmodel.bean.ChatMessage;
import jd.jszt.chatmodel.data.CardContent;
import jd.jszt.chatmodel.http.model.QuickEntryConfig;
import jd.jszt.chatmodel.session.SessionInfo;
import jd.jszt.chatmodel.session.ServiceStatus;
import jd.jszt.chatmodel.util.SessionKeys;
import jd.jszt.cservice.CServiceManager;
import jd.jszt.cservice.CServiceRegistry;
import jd.jszt.cservice.plugin.PluginManager;
import jd.jszt.cservice.tool.ToolItem;
import jd.jszt.cservice.toolbar.ToolbarActionHolder;
import jd.jszt.cservice.thlib.R;
import jd.jszt.im.model.ChatParams;
import jd.jszt.im.hook.ImCallback;
import jd.jszt.im.theme.ThemeConfig;
import jd.jszt.jimcorewrapper.service.ServiceManager;
import jd.jszt.jimsmiley.viewmodel.EmojiViewModel;
import jd.jszt.jimui.adapter.chat.ChatAdapter;
import jd.jszt.jimui.adapter.chat.ChatItemDecoration;
import jd.jszt.jimui.adapter.preview.VisibleImageProvider;
import chat.CardListHeader;
import chat.ChatPageState;
import chat.ChatViewModel;
import chat.ChatViewModelFactory;
import chat.Language;
import chat.Result;
import chat.TitleState;
import jd.jszt.jimui.cardlist.CardListDialog;
import jd.jszt.jimui.cardlist.EvaluateDialog;
import jd.jszt.jimui.util.ChatAlertView;
import jd.jszt.jimui.util.ClipboardHelper;
import jd.jszt.jimui.util.ConditionalTrigger;
import jd.jszt.jimui.util.DialogFactory;
import jd.jszt.jimui.util.PermissionHelper;
import jd.jszt.jimui.util.SoftInputState;
import jd.jszt.jimui.util.ToastUtils2;
import jd.jszt.jimui.widget.ChatBottomView;
import jd.jszt.jimui.widget.ChatTouchDelegate;
import jd.jszt.jimui.widget.DialogBuilder;
import jd.jszt.jimui.widget.KeepBottomLinearLayoutManager;
import jd.jszt.jimui.widget.QuickEntryView;
import jd.jszt.jimui.widget.card.CommonCardView;
import jd.jszt.jimui.widget.keyboard.KeyboardHeightListener;
import jd.jszt.jimui.widget.keyboard.KeyboardHeightPopup;
import jd.jszt.jimui.widget.pullandloadmore.PullAndLoadMoreRecyclerView;
import jd.jszt.jimui.widget.toolview.ToolItems;

import org.json.JSONObject;

/**
 * Acts both as the screen and as the ChatController that message rows and dialogs call back into;
 * getSystemService hands out this instance, and getActivity returns it as an Activity.
 */
public class ActivityChatting extends IMBaseActivity implements ChatController, KeyboardHeightListener {
    private static final String TAG = "ActivityChatting";
    /**
     * The storage request uses code 100, and onRequestPermissionsResult handles that code itself
     * before asking the plugin manager, so a plugin request with the same code would never reach
     * the plugin.
     */
    private static final int REQUEST_STORAGE_PERMISSION = 100;

    /**
     * Heights above zero mean the keyboard is open. The height is compared with the cached
     * "softInputHeight" (default 0), and the bottom view is told only when it differs. For
     * example, the first open at 800 px finds 0, stores 800 and notifies; a later open at 800 px
     * does nothing. A height of zero or less notifies onSoftInputHidden only when
     * SoftInputState.shown was true, so repeated zero reports notify once.
     */
    @Override
    public final void onHeightChanged(int height) {
        // 更新输入状态
        if (height > 0) {
            // 弹出
            SoftInputState.shown = true;
            int keyboardHeight = PreferenceUtils.getInt(this, "jd_im_ui_sp", "softInputHeight", 0);
            if (keyboardHeight != height) {
                // Mode 0 is MODE_PRIVATE, and commit writes synchronously, so the next getInt on
                // the same file and key reads the new height.
                getSharedPreferences("jd_im_ui_sp", 0).edit().putInt("softInputHeight", height).commit();
                chatBottomView.onSoftInputHeightChanged();
            }
        } else {
            // 收起
            if (SoftInputState.shown) {
                SoftInputState.shown = false;
                chatBottomView.onSoftInputHidden();
            }
        }
    }

    // UI
    LinearLayout rootContent;
    /**
     * Wraps the RecyclerView and also hosts the floating bottomContainer that
     * ensureBottomContainer adds.
     */
    PullAndLoadMoreRecyclerView chatList;
    RecyclerView chatRecyclerView;
    KeepBottomLinearLayoutManager layoutManager;
    ChatAdapter chatAdapter; // 聊天消息内容
    /**
     * Created lazily by ensureBottomContainer and stays null until the first common card or quick
     * entry is shown.
     */
    LinearLayout bottomContainer;
    /**
     * Non-null only while a card is shown; setCommonCard removes and replaces it.
     */
    CommonCardView commonCardView;
    /**
     * Non-null only while quick entries are shown; setQuickEntries removes and replaces it.
     */
    QuickEntryView quickEntryView;
    ChatBottomView chatBottomView; // 聊天底部工具栏
    ImageView scrollBottomButton; // 下滑按钮

    private ChatParams chatParams;
    /**
     * Limits the storage permission request to one per activity instance; it is not written to the
     * saved state, so a recreated activity may ask again.
     */
    private boolean permissionRequested = false;

    ChatViewModel chatViewModel;
    EmojiViewModel smileyViewModel;
    private CardListDialog mediaDialog;
    Dialog loadingDialog;

    ConditionalTrigger focusHelper; // 延迟触发条件

    ChatAlertView layoutHelper; // 异常信息

    private PluginManager pluginManager;
    public int pageCounter = 0;
    /**
     * The Handler is built during construction, so it is bound to the main looper. The observer is
     * registered in onCreate and unregistered in onDestroy.
     */
    private ContentObserver contentObserver = new NavigationBarObserver(this, new Handler());
    private VisibleImageProvider previewListener = new ChattingVisibleImageProvider(this);
    /**
     * Reports keyboard heights to onHeightChanged only while a listener is set, which happens in
     * onResume, and it is cleared in onPause.
     */
    KeyboardHeightPopup lifecycleHelper;

    /**
     * ChatParams is parsed before super.onCreate. The views and listeners are then wired, the
     * plugin manager is built and restored, and the view models are fetched. Finally a SessionInfo
     * is built, the session is started and every LiveData is observed with this activity as its
     * lifecycle owner.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // With ADJUST_NOTHING the window is not resized when the keyboard opens. The layout
        // instead follows the heights reported to onHeightChanged. This is set before
        // super.onCreate and before the content view exists.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

        // The launching intent must carry a bundle under "extra" whose "data" string is the JSON
        // of ChatParams.
        Bundle extra = getIntent().getBundleExtra("extra");
        String data = extra.getString("data");
        // Parsing happens before super.onCreate, so chatParams is already set for anything the
        // base class does during creation.
        chatParams = (ChatParams) JsonCodec.getInstance().fromJson(data, ChatParams.class);
        super.onCreate(savedInstanceState);

        inflateLayout(R.layout.jim_ui_activity_chatting);

        if (contentObserver != null) {
            // Below API 21 the "navigationbar_is_min" key is looked up in Settings.System, and
            // from API 21 in Settings.Global. Descendant URIs are also observed.
            if (Build.VERSION.SDK_INT < 21) {
                getContentResolver().registerContentObserver(Settings.System.getUriFor("navigationbar_is_min"),
                        true, contentObserver);
            } else {
                getContentResolver().registerContentObserver(Settings.Global.getUriFor("navigationbar_is_min"),
                        true, contentObserver);
            }
        }

        // Registry actions are filtered by the current chat parameters; a null or empty list
        // leaves the toolbar as it is.
        List<ToolbarActionHolder> toolbarActionHolders = CServiceRegistry.filterMessages(chatParams);
        if (toolbarActionHolders != null && !toolbarActionHolders.isEmpty()) {
            setToolbarActions(toolbarActionHolders.toArray(new ToolbarActionHolder[0]));
        }

        ThemeConfig theme = getThemeConfig();

        // 初始化页面内容
        rootContent = findViewById(R.id.jim_root_chatting_content);

        // 键盘弹出时变化处理
        rootContent.getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutListener(this));

        chatList = findViewById(R.id.jim_chat_list);
        ViewCompat.setBackground(chatList, theme.getChatBackground());
        chatList.setLoadMoreListener(new ChattingLoadMoreListener(this));


        // 消息contentView
        layoutManager = new KeepBottomLinearLayoutManager(this);
        chatAdapter = new ChatAdapter(previewListener);
        chatRecyclerView = chatList.getRecyclerView();
        // setHasFixedSize tells RecyclerView that adapter changes do not change its own size. With
        // the item animator set to null, updated rows are redrawn in place without change
        // animations.
        chatRecyclerView.setHasFixedSize(true);
        chatRecyclerView.setAdapter(chatAdapter);
        chatRecyclerView.setItemAnimator(null);
        chatRecyclerView.addItemDecoration(new ChatItemDecoration(this));
        chatRecyclerView.setLayoutManager(layoutManager);

        // 底部工具栏
        chatBottomView = findViewById(R.id.jim_chat_bottom);

        chatBottomView.setTheme(theme);
        chatBottomView.initViews();
        // Layout changes and user actions of the bottom view come back to this activity through
        // these two listener objects.
        chatBottomView.setLayoutListener(new ChattingBottomLayoutListener(this));
        chatBottomView.setActionListener(new ChattingBottomActionListener(this));

        // 将recycleView的触屏点击事件传给底部工具栏
        chatRecyclerView.setTouchDelegate(new ChatTouchDelegate(chatRecyclerView, chatBottomView));

        // Scroll events are watched here; the scroll-to-bottom button's clicks are handled by a
        // separate listener below.
        chatRecyclerView.addOnScrollListener(new ChattingScrollListener(this));

        // 下滑按钮事件处理
        scrollBottomButton = findViewById(R.id.iv_scroll_bottom);
        scrollBottomButton.setOnClickListener(new ChattingSendClickListener(this));

        //  监听键盘显示变化
        lifecycleHelper = new KeyboardHeightPopup(this);

        // Posting to rootContent delays the runnable until after the view has been attached and
        // laid out.
        rootContent.post(new ChattingScrollRunnable(this));

        // Wraps ChattingSendCallable; onWindowFocusChanged feeds each focus change into trigger,
        // which decides when the callable runs.
        focusHelper = new ConditionalTrigger(new ChattingSendCallable(this));
        layoutHelper = new ChatAlertView(rootContent, getThemeConfig());

        // 插件管理器
        List<ToolItem<ToolItem.Action>> items = new ArrayList<>(getToolViewItems());
        List<ToolItem<ToolItem.Action>> customItems = CServiceRegistry.getListProvider();
        if (customItems != null && !customItems.isEmpty()) {
            items.addAll(customItems);
        }
        pluginManager = new PluginManager(this, items);
        // On a first launch the bundle is null; after recreation the plugin state written by
        // onSaveInstanceState is read back here.
        pluginManager.restoreState(savedInstanceState); // 数据恢复
        pluginManager.setListener(new ChattingMessageListener(this));
        // The factory receives the application context rather than the activity. ChatViewModel and
        // EmojiViewModel are both scoped to this activity and survive configuration changes.
        ViewModelProvider provider = ViewModelProviders.of(this, new ChatViewModelFactory(getApplicationContext()));
        chatViewModel = provider.get(ChatViewModel.class);
        smileyViewModel = ViewModelProviders.of(this).get(EmojiViewModel.class);

        String account = CServiceManager.getAppId();
        // A non-null bundle means the activity was recreated, so the view model is asked to log in
        // again with the pin and app id before the session starts.
        if (savedInstanceState != null) {
            chatViewModel.relogin(chatParams.pin, account);
        }
        SessionInfo chatSessionInfo = new SessionInfo();
        // set params
        chatSessionInfo.targetPin = chatParams.targetPin;
        // The session key combines the user pin, the app id and the venderId.
        String key = SessionKeys.buildTripleKey(chatParams.pin, account, chatParams.venderId);
        chatSessionInfo.sessionKey = key;
        chatSessionInfo.venderId = chatParams.venderId;
        chatSessionInfo.entrance = chatParams.entrance;
        chatSessionInfo.customParam = chatParams.customParam;

        // The service status starts with the same targetPin and venderId as the session.
        ServiceStatus status = new ServiceStatus();
        status.targetPin = chatSessionInfo.targetPin;
        status.venderId = chatSessionInfo.venderId;
        chatSessionInfo.serviceStatus = status;

        smileyViewModel.getSelectedPackage().observe(this, new ChattingMessageObserver(this));

        // The session is started before the observers are attached; each observer then gets the
        // latest value once the activity is started.
        chatViewModel.startSession(chatSessionInfo);
        chatViewModel.getMessages().observe(this, new ChattingDataObserver(this));
        chatViewModel.getSendingState().observe(this, new ChattingPairObserver(this));
        chatViewModel.getTitle().observe(this, new ChattingTitleObserver(this));
        chatViewModel.getTypingVisible().observe(this, new ChattingBooleanObserver(this));
        chatViewModel.getSubtitle().observe(this, new ChattingSubtitleObserver(this));
        chatViewModel.getStatusText().observe(this, new ChattingTitleDelayObserver(this));
        chatViewModel.getHeaderState().observe(this, new ChattingStatusObserver(this));
        chatViewModel.getGroupInfo().observe(this, new ChattingCardObserver(this));
        chatViewModel.getSections().observe(this, new ChattingHintObserver(this));
        chatViewModel.getMessageItems().observe(this, new ChattingListObserver(this));
        chatViewModel.getNotice().observe(this, new ChattingNoticeObserver(this));
        chatViewModel.getDraft().observe(this, new ChattingItemObserver(this));
        chatViewModel.getOperations().observe(this, new ChattingResultObserver(this));
        chatViewModel.getReceiptState().observe(this, new ChattingRefreshObserver(this));
    }

    /**
     * Any existing quick entry view is removed first, so a null list simply clears it. A new view
     * is appended at the end of the container, below the common card that setCommonCard puts at
     * index 0. For example, with a card at index 0 the count is 1, and the quick entries go to
     * index 1.
     */
    void setQuickEntries(List<QuickEntryConfig.QuickEntry> entryList) {
        // 更新快捷方式
        if (quickEntryView != null) {
            // bottomContainer is non-null here, because ensureBottomContainer ran before the old
            // view was added.
            bottomContainer.removeView(quickEntryView);
            quickEntryView = null;
        }

        if (entryList == null) {
            return;
        }

        // 新建快捷方式
        quickEntryView = new QuickEntryView(this);
        quickEntryView.setTheme(getThemeConfig());
        quickEntryView.setEntries(entryList);
        LinearLayout.LayoutParams quickLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ensureBottomContainer();
        int count = bottomContainer.getChildCount();
        bottomContainer.addView(quickEntryView, count, quickLP);
    }

    /**
     * Uses the same replace-or-clear pattern as setQuickEntries. A null message removes the card.
     * A new card is inserted at index 0 with 10 dp side margins and a 6 dp bottom margin,
     * converted to pixels by DensityUtil, so it stays above any quick entries.
     */
    void setCommonCard(CardMessage cardMessage) {
        if (commonCardView != null) {
            bottomContainer.removeView(commonCardView);
            commonCardView = null;
        }
        if (cardMessage == null) {
            return;
        }

        commonCardView = new CommonCardView(this);
        commonCardView.setTheme(getThemeConfig());
        commonCardView.bindMessage(cardMessage);
        commonCardView.setListener(new CardClickListener(this));

        // add
        LinearLayout.LayoutParams cardView = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        cardView.leftMargin = DensityUtil.dp2px(this, 10);
        cardView.rightMargin = DensityUtil.dp2px(this, 10);
        cardView.bottomMargin = DensityUtil.dp2px(this, 6);
        ensureBottomContainer();
        bottomContainer.addView(commonCardView, 0, cardView);
    }


    /**
     * Creates the container once and returns early afterwards. It is added to chatList with bottom
     * gravity, so it overlays the lower edge of the list instead of taking layout height. Both
     * setCommonCard and setQuickEntries call it before they add a view.
     */
    final void ensureBottomContainer() {
        // 使用浮动，不占用高度
        if (bottomContainer != null) {
            return;
        }
        bottomContainer = new LinearLayout(this);
        bottomContainer.setOrientation(LinearLayout.VERTICAL);
        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        chatList.addView(bottomContainer, flp);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Every focus change, gained or lost, is passed to the trigger after the framework has
        // handled it.
        focusHelper.trigger(hasFocus);
    }

    /**
     * Resumes the service, shows the loading indicator and calls endSession on the view model. It
     * then requests storage permission at most once per instance and attaches the keyboard
     * listener.
     */
    @Override
    protected void onResume() {
        super.onResume();
        ServiceManager.getInstance();
        ServiceManager.resumeService();

        // Paired with hideLoading in onPause.
        showLoading();
        chatViewModel.endSession();

        PermissionHelper po = PermissionHelper.getInstance();
        boolean hasPermission = po.hasPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Shares permissionRequested with requestStoragePermission, so the request happens once
        // even if both paths run.
        if (!hasPermission && permissionRequested == false) {
            permissionRequested = true;
            po.requestPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE, REQUEST_STORAGE_PERMISSION);
        }
        // Attaching here and detaching in onPause means keyboard heights are only handled while
        // the screen is in the foreground.
        lifecycleHelper.setKeyboardHeightListener(this);
    }

    @Override
    protected void onPause() {
        // The loading indicator is hidden before super.onPause.
        hideLoading();
        super.onPause();
        lifecycleHelper.setKeyboardHeightListener(null);
    }

    @Override
    protected void onStop() {
        // Skips the hand-off if the bottom view was never found.
        if (chatBottomView != null) {
            // The current input text goes to the view model on stop, both as the draft and for
            // onCleared, which runs before onDestroy once the screen is finishing.
            chatViewModel.closeSession(chatBottomView.getInputText());
            chatViewModel.setChatId(chatBottomView.getInputText());
        }
        super.onStop();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs after super.onStart, so the bottom view is told the page has started on every
        // return to the foreground, not only on creation.
        chatBottomView.onPageStart();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only the plugin manager's state goes into the bundle; permissionRequested and the views
        // are rebuilt in onCreate.
        super.onSaveInstanceState(outState);
        // 保存状态
        pluginManager.saveState(outState);
    }

    @Override
    protected void onDestroy() {
        if (chatBottomView != null) {
            // The input text is handed over once more before destruction, in addition to the
            // hand-off in onStop.
            chatViewModel.setChatId(chatBottomView.getInputText());
        }
        super.onDestroy();
        // The keyboard popup and the content observer are released after super.onDestroy; the
        // observer must be the same instance registered in onCreate.
        lifecycleHelper.dismissAndClear();
        getContentResolver().unregisterContentObserver(contentObserver);
    }

    /**
     * init the current view
     */
    private void initChatViews() {
        List<ToolbarActionHolder> toolbarActionHolders = CServiceRegistry.filterMessages(chatParams);
        if (toolbarActionHolders != null && !toolbarActionHolders.isEmpty()) {
            setToolbarActions(toolbarActionHolders.toArray(new ToolbarActionHolder[0]));
        }
        ThemeConfig theme = getThemeConfig();
        // read view
        rootContent = findViewById(R.id.jim_root_chatting_content);

        rootContent.getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutListener(this));

        chatList = findViewById(R.id.jim_chat_list);
        ViewCompat.setBackground(chatList, theme.getChatBackground());
        chatList.setLoadMoreListener(new ChattingLoadMoreListener(this));

        layoutManager = new KeepBottomLinearLayoutManager(this);
        chatAdapter = new ChatAdapter(previewListener);
        chatRecyclerView = chatList.getRecyclerView();
        chatRecyclerView.setHasFixedSize(true);
        chatRecyclerView.setAdapter(chatAdapter);
        chatRecyclerView.setItemAnimator(null);
        chatRecyclerView.addItemDecoration(new ChatItemDecoration(this));
        chatRecyclerView.setLayoutManager(layoutManager);

        // 底部工具栏
        chatBottomView = findViewById(R.id.jim_chat_bottom);

        chatBottomView.setTheme(theme);
        chatBottomView.initViews();

        chatBottomView.setLayoutListener(new ChattingBottomLayoutListener(this));
        chatBottomView.setActionListener(new ChattingBottomActionListener(this));

        // 将recycleView的触屏点击事件传给底部工具栏
        chatRecyclerView.setTouchDelegate(new ChatTouchDelegate(chatRecyclerView, chatBottomView));

        chatRecyclerView.addOnScrollListener(new ChattingScrollListener(this));

        // 下滑按钮事件处理
        scrollBottomButton = findViewById(R.id.iv_scroll_bottom);
        scrollBottomButton.setOnClickListener(new ChattingSendClickListener(this));
    }


    @Override
    public void onBackPressed() {
        // 键盘处理
        if (chatBottomView.isPanelShowing()) {
            chatBottomView.hidePanel();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The keyboard is hidden before navigating up, so it does not stay open over the next
        // screen.
        chatBottomView.hideSoftInput();
        return super.onSupportNavigateUp();
    }

    /**
     * @param requestCode  The request code passed in
     *                     {@link ActivityCompat#requestPermissions(Activity, String[], int)}.
     * @param permissions  The requested permissions. Never null.
     * @param grantResults The grant results for the corresponding permissions
     *                     which is either {@link PackageManager#PERMISSION_GRANTED}
     *                     or {@link PackageManager#PERMISSION_DENIED}. Never null.
     * @see ActivityCompat.OnRequestPermissionsResultCallback
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The storage result is consumed here whether or not it was granted, and super is not
        // called. When every entry is granted, hideTyping runs; a denial does nothing more.
        if (requestCode == REQUEST_STORAGE_PERMISSION) {
            if (allGranted(grantResults)) {
                chatViewModel.hideTyping();
            }
            return;
        }
        // The plugin manager returns true when the code was one of its own; only unclaimed codes
        // reach super.
        if (pluginManager.onRequestPermissionsResult(requestCode, allGranted(grantResults))) {
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Called when an activity you launched exits, giving you the requestCode
     * you started it with, the resultCode it returned, and any additional
     * data from it.
     *
     * @param requestCode The integer request code originally supplied to
     *                    startActivityForResult(), allowing you to identify who this
     *                    result came from.
     * @param resultCode  The integer result code returned by the child activity
     *                    through its setResult().
     * @param data        An Intent, which can return result data to the caller
     *                    (various data can be attached to Intent "extras").
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results of activities started by plugins are taken by the plugin manager; only unclaimed
        // codes reach super.
        if (pluginManager.onActivityResult(requestCode, resultCode, data)) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public Object getSystemService(@NonNull String name) {
        // Asking for CLASS_NAME returns this activity itself, so any code holding this context
        // can reach the ChatController through getSystemService; every other name goes to the
        // normal lookup.
        if (CLASS_NAME.equals(name)) {
            return this;
        }
        return super.getSystemService(name);
    }

    @Override
    public final void onToolItemClick(ToolItem item) {
        pluginManager.updateItem(item);
    }

    private List<ToolItem<ToolItem.Action>> getToolViewItems() {
        return ToolItems.buildItems(this);
    }

    /**
     * Replaces the plugin manager's action items with the given list.
     */
    public final void setPluginItems(List<ToolItem<ToolItem.Action>> items) {
        pluginManager.setActionItems(items);
    }

    /**
     * Is the input {@code grantResults} array are all {@link PackageManager#PERMISSION_GRANTED}?
     *
     * @param grantResults
     * @return true if the {@code grantResults} array are all {@link PackageManager#PERMISSION_GRANTED}
     */
    private static boolean allGranted(@NonNull int[] grantResults) {
        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Asks only when the permission is missing and no request has been made yet, sharing
     * permissionRequested with onResume.
     */
    private void requestStoragePermission() {
        PermissionHelper po = PermissionHelper.getInstance();
        if (po.hasPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            return;
        }

        if (permissionRequested == true) {
            return;
        }
        permissionRequested = true;

        po.requestPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE, REQUEST_STORAGE_PERMISSION);
    }

    /**
     * This and the following send methods pass their arguments to the view model method of the
     * same name.
     */
    @Override
    public final void sendText(String text) {
        chatViewModel.sendText(text);
    }

    @Override
    public final void sendPhoto(String path) {
        chatViewModel.sendPhoto(path);
    }

    @Override
    public final void sendImage(String path, boolean original, String targetPath) {
        chatViewModel.sendImage(path, original, targetPath);
    }

    @Override
    public final void sendVideoFile(String path) {
        chatViewModel.sendVideoFile(path);
    }

    @Override
    public final void sendVideo(String path, double duration, long length) {
        chatViewModel.sendVideo(path, duration, length);
    }

    @Override
    public final void forwardMessage(String catalog, String msgId, String subType) {
        // The three values are passed unchanged to chatViewModel.updateSender.
        chatViewModel.updateSender(catalog, msgId, subType);
    }

    @Override
    public final void selectCard(CardContent.CardContentDetail detail) {
        chatViewModel.selectCard(detail);
    }

    @Override
    public final void sendEvaluation(String sessionId, String text, ArrayList<String> tags, int star) {
        chatViewModel.sendEvaluation(sessionId, text, tags, star);
    }

    @Override
    public final void sendMultipleFiles(String targetCatalog, String imPin, ArrayList<String> images, int signal) {
        // All four values, the image path list included, are passed to chatViewModel.updateGroup.
        chatViewModel.updateGroup(targetCatalog, imPin, images, signal);
    }

    @Override
    public final void sendAnswer(String text, String id) {
        chatViewModel.sendAnswer(text, id);
    }

    @Override
    public final void showCardList(List<CardListHeader> headers, int index) {
        // A new dialog is built on each call, and only the latest is kept for dismissCardList.
        mediaDialog = new CardListDialog(this, headers, index);
        mediaDialog.show();
    }

    @Override
    public final void dismissCardList() {
        // Only the most recently shown card list is dismissed; the field is not cleared
        // afterwards.
        if (mediaDialog != null) {
            mediaDialog.dismiss();
        }
    }

    @Override
    public final void reloadCard(String msgId, @Nullable String portalType, long portalId, String portalParams) {
        chatViewModel.reloadCard(msgId, portalType, portalId, portalParams);
    }

    @Override
    public final void loadCardPage(long requestId, int page) {
        chatViewModel.loadCardPage(requestId, page);
    }

    @Override
    public final LiveData<Result<ChatPageState>> observeCardPage(long requestId) {
        // Returns the view model's LiveData for the given requestId, which carries the pages
        // requested through loadCardPage.
        return chatViewModel.getCardPage(requestId);
    }

    @Override
    public final void resendMessage(ChatMessage message) {
        chatViewModel.resendMessage(message);
    }

    @Override
    public final void revokeMessage(ChatMessage message) {
        chatViewModel.revokeMessage(message);
    }

    @Override
    public final void translateMessage(ChatMessage message, Language language) {
        chatViewModel.translateMessage(message, language);
    }

    @Override
    public final void copyText(String text) {
        // Writes the text to the system clipboard through ClipboardHelper.
        ClipboardHelper.create(this).writeClip(text);
    }

    @Override
    public final void appendInput(String content) {
        // Does nothing when there is no bottom view or nothing to append.
        if (chatBottomView == null || TextUtils.isEmpty(content)) {
            return;
        }
        // The content is appended to any existing text. For example, "hi" plus " there" gives "hi
        // there", and an empty input becomes just the content.
        String input = chatBottomView.getInputText();
        if (TextUtils.isEmpty(input)) {
            chatBottomView.setInputText(content);
        } else {
            chatBottomView.setInputText(input + content);
        }
    }

    @Override
    public final void editMessage(String content, String optimizeType, String fragment) {
        // The content, type and fragment are passed to chatViewModel.endSending.
        chatViewModel.endSending(content, optimizeType, fragment);
    }

    @Override
    public final void playVideo(String url, String fileName, String localPath) {
        // The video row's long press: the preview fetches the video under its file name and plays it.
        openVideoPreview(fileName, url, localPath);
    }

    @Override
    public final void showEvaluation() {
        // The bottom panel is closed before the evaluation dialog opens over it.
        if (chatBottomView != null) {
            chatBottomView.hidePanel();
        }

        // A new EvaluateDialog is built on each call from the view model's current evaluate
        // widget.
        new EvaluateDialog(this, chatViewModel.getEvaluateWidget()).show();
    }

    @Override
    public final void openShop() {
        // Routes {"type":"shop","venderId":id}. Any exception, from building the JSON or from the
        // router, is swallowed, so a failed route has no visible effect.
        String venderId = chatParams.venderId;
        try {
            JSONObject object = new JSONObject();
            object.put("type", "shop");
            object.put("venderId", venderId);
            ImCallback router = CServiceRegistry.getImCallback();
            router.route(this, object.toString());
        } catch (Exception ignore) {
            // ignore
        }
    }

    /**
     * An empty notice JSON routes nothing.
     */
    @Override
    public final void handleNotice(CardMessage chatMessage) {

        // 查看template格式消息: the notice's JSON is the card's content.
        String noticeJson = chatMessage.content;
        // An empty or missing content routes nothing.
        if (TextUtils.isEmpty(noticeJson)) {
            return;
        }
        try {
            JSONObject object = new JSONObject(noticeJson);
            // A notice without a "type" field throws here; the catch below swallows it and nothing
            // is routed.
            String type = object.getString("type");
            ImCallback router = CServiceRegistry.getImCallback();
            // An "afterSale" notice is rewritten as {"type":"web","url":...} using its own "url"
            // field. Any other type is routed as the original JSON.
            if ("afterSale".equals(type)) {
                JSONObject nObject = new JSONObject();
                nObject.put("type", "web");
                nObject.put("url", object.getString("url"));
                router.route(this, nObject.toString());
            } else {
                router.route(this, noticeJson);
            }
        } catch (Exception ignore) {
        }
    }

    @Override
    public final void setChatBackground(String assetsUrl, String content) {
        // Both strings are passed to chatViewModel.updateText.
        chatViewModel.updateText(assetsUrl, content);
    }

    @Override
    public final void sendImageMessage(String host, String url, int fileSize, int signal) {
        // All four values are passed to chatViewModel.updateProgress.
        chatViewModel.updateProgress(host, url, fileSize, signal);
    }

    @Override
    public final ChatParams getImClient() {
        // Returns the parameters parsed from the intent in onCreate.
        return chatParams;
    }

    /**
     * When enable is true, a new loading dialog is shown and the method returns. Otherwise any
     * loading dialog is dismissed, and a failure toast appears only when result is exactly
     * Boolean.FALSE. For example, (false, null) just dismisses, while (false, FALSE) dismisses and
     * shows the toast.
     */
    void onRevokeResult(boolean enable, Boolean result) {
        if (enable) {
            loadingDialog = DialogFactory.createLoadingDialog(this);
            loadingDialog.show();
            return;
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        if (Boolean.FALSE.equals(result)) {
            ToastUtils2.showShort(this, R.string.jim_ui_toast_revoke_failed);
        }
    }

    void onKickedOut(TitleState state) {
        // Nothing is shown unless the state carries a value. The exit button closes through
        // ChattingCloseListener, and the relogin button gets the same state.
        if (state.hasValue) {
            DialogBuilder.create(this)
                    .setMessage(R.string.jim_ui_dialog_message_kick_out)
                    .hideTitle()
                    .setNegativeButton(R.string.jim_ui_dialog_button_exit, new ChattingCloseListener(this))
                    .setPositiveButton(R.string.jim_ui_dialog_button_relogin, new ChattingItemClickListener(this, state))
                    .build()
                    .show();
        }
    }

    void showOverdueDialog() {
        Dialog dialog = DialogFactory.createSingleButtonDialog(this,
                getString(R.string.jim_ui_a2_overdue_tips),
                getString(R.string.jim_ui_ok),
                new ChattingShareClickListener(this));
        // Not cancelable, so back and outside touches cannot close it; only its single button,
        // handled by ChattingShareClickListener, can.
        dialog.setCancelable(false);
        dialog.show();
    }
    @Override
    protected final boolean isFullScreen() {
        // Tells the base activity to run this screen full screen.
        return true;
    }

    @Override
    public final void openUserProfile() {
        try {
            // Routes {"type":"userProfile"} through ImCallback; exceptions are swallowed.
            JSONObject object = new JSONObject();
            object.put("type", "userProfile");
            ImCallback router = CServiceRegistry.getImCallback();
            router.route(this, object.toString());
        } catch (Exception ignore) {
            // ignore
        }
    }

    @Override
    public final void locate(String commodityId) {
        // An empty commodity id routes nothing; otherwise the id is sent as "refId" of a "product"
        // route and logged first.
        if (!TextUtils.isEmpty(commodityId)) {
            ImCallback router = CServiceRegistry.getImCallback();
            try {
                JSONObject object = new JSONObject();
                object.put("type", "product");
                object.put("refId", commodityId);
                Logger.d("UIBehaviorCallbackUtil", "onMarketingCardClick: " + object.toString());
                router.route(this, object.toString());
            } catch (Exception ignore) {
                // ignore
            }
        }
    }

    @Override
    public final void updateSendProgress(String s, int i) {
        try {
            ImCallback router = CServiceRegistry.getImCallback();
            JSONObject object = new JSONObject();
            // The first argument becomes the route type. orderType is added, as a string, only for
            // "orderList". For example, ("orderList", 2) routes
            // {"type":"orderList","orderType":"2"}, while any other type drops the number.
            object.put("type", s);
            if (TextUtils.equals("orderList", s)) {
                object.put("orderType", String.valueOf(i));
            }
            String json = object.toString();
            Logger.d("UIBehaviorCallbackUtil", "onMarketingCardBtnClick: " + json);
            router.route(this, json);
        } catch (Exception ignore) {
            // ignore
        }
    }

    @Override
    public final void openWebPage(String url) {
        try {
            JSONObject object = new JSONObject();
            // Routes {"type":"web","url":url}; the url is not checked before routing, and
            // exceptions are swallowed.
            object.put("type", "web");
            object.put("url", url);
            ImCallback r = CServiceRegistry.getImCallback();
            r.route(this, object.toString());
        } catch (Exception ignore) {
            // ignore
        }
    }

    @Override
    public final void openVideoPreview(String mMsgId, String fileUrl, String mFilePath) {
        Context context = this;
        // ActivityMsgVideoPreview reads the message id, file URL and local path from these three
        // extras.
        Intent intent = new Intent(context, ActivityMsgVideoPreview.class);
        intent.putExtra("extra:msg_id", mMsgId);
        intent.putExtra("extra:file_url", fileUrl);
        intent.putExtra("extra:file_path", mFilePath);
        startActivity(intent);
    }

    @Override
    public final Activity getActivity() {
        // Lets callers that hold the ChatController reach the Activity for starting screens or
        // showing dialogs.
        return this;
    }
}
