/*
 * Holds the sticker panel's UI state as LiveData and drives sticker-pack downloads. startDownload
 * or resumeDownload attaches an EmojiDownloadCallback; on success extractDownload unzips the pack
 * into a per-account folder and parseSemanteme reads its index, stores each sticker through
 * ChatStore and posts STATE_LOADED, while failures post STATE_RESULT. selectTab reads stored
 * stickers back per tab, and splitEmojiLists sorts the server's package list into three groups.
 * Setters use setValue and so need the main thread; download paths use postValue.
 */
package jd.jszt.jimsmiley.viewmodel;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import jd.jszt.chatmodel.bean.record.EmojiTab;
import jd.jszt.chatmodel.bean.record.MessageRecord;
import jd.jszt.chatmodel.http.response.EmojiListResponse;
import jd.jszt.chatmodel.http.protocol.emoji.EmojiPackage;
import jd.jszt.chatmodel.api.ChatStore;
import jd.jszt.jimcorewrapper.account.AccountInfo;
import jd.jszt.jimsmiley.model.EmojiPack;
import jd.jszt.jimtraffic.updownload.transfer.TransferListener;
import jd.jszt.jimtraffic.updownload.transfer.TransferManager;
import jd.jszt.jimtraffic.updownload.transfer.task.TransferTask;
import jd.jszt.servicelocator.ServiceLocator;
import jd.jszt.net.AppInitializer;
import jd.jszt.net.FileUtils;
import jd.jszt.net.ZipUtils;
import jd.jszt.util.json.JsonCodec;

/**
 * Emoji ViewModel
 */
public class EmojiViewModel extends ViewModel {

    private static final String SEMANTEME_FILE_NAME = "semanteme.json";
    private static final String EMOJI_TAG_PREFIX = "EmojiTab_";
    private MutableLiveData<String> mTabName = new MutableLiveData<>();
    private MutableLiveData<MessageRecord> mSelectedPackage = new MutableLiveData<>();
    private MutableLiveData<EmojiCategory> mTabData = new MutableLiveData<>();
    /**
     * Package-private so EmojiDownloadCallback can post to it directly.
     */
    MutableLiveData<EmojiDownloadState> downloadState = new MutableLiveData<>();
    private MutableLiveData<List<EmojiPackage>> defaultEmojis = new MutableLiveData<>();
    private MutableLiveData<List<EmojiPackage>> otherEmojis = new MutableLiveData<>();
    private MutableLiveData<List<EmojiPackage>> dynamicEmojis = new MutableLiveData<>();
    /**
     * Resolved once per view model; used both to save parsed stickers and to read them back per
     * tab.
     */
    private final ChatStore emojiService = ServiceLocator.get(ChatStore.class);

    public final LiveData<String> getTabName() {
        return mTabName;
    }

    public final void setTabName(String name) {
        mTabName.setValue(name);
    }

    public final LiveData<MessageRecord> getSelectedPackage() {
        return mSelectedPackage;
    }

    public final void setSelectedPackage(MessageRecord pkg) {
        mSelectedPackage.setValue(pkg);
    }

    public final LiveData<EmojiCategory> getTabData() {
        return mTabData;
    }

    public final void selectTab(int tabId) {
        EmojiCategory data = new EmojiCategory();
        data.tabId = tabId;
        // Reads synchronously on the calling thread before publishing.
        data.emojis = emojiService.getStickers(tabId);
        mTabData.setValue(data);
    }

    public final LiveData<EmojiDownloadState> getDownloadState() {
        return downloadState;
    }

    public final void startDownload(EmojiTab emojiPackage) {
        // Tasks are keyed by group "emoji" and tag "EmojiTab_" plus the tab id; resumeDownload
        // looks them up by the same pair, so both must stay in step. The save path is derived from
        // the URL.
        TransferManager.getInstance().download("emoji", EMOJI_TAG_PREFIX + emojiPackage.id, emojiPackage.url, FileUtils.getSavePath(emojiPackage.url), createDownloadCallback(emojiPackage));
    }

    public final void resumeDownload(EmojiTab emojiPackage) {
        TransferTask transferTask = TransferManager.getInstance().findTask("emoji", EMOJI_TAG_PREFIX + emojiPackage.id);
        if (null != transferTask) {
            // Replaces the running task's listener so its later events reach this view model.
            transferTask.setListener(createDownloadCallback(emojiPackage));
        } else {
            // No task under that tag: publish STATE_FAILED with a null payload via setValue, on
            // the calling thread.
            EmojiDownloadState state = new EmojiDownloadState();
            state.tabId = emojiPackage.id;
            state.status = EmojiDownloadState.STATE_FAILED;
            downloadState.setValue(state);
        }
    }

    private TransferListener createDownloadCallback(EmojiTab emojiPackage) {
        return new EmojiDownloadCallback(this, emojiPackage);
    }

    /**
     * Always posts STATE_RESULT with a RetryableFailure payload; the flag says whether a retry
     * makes sense.
     */
    void postDownloadState(int tabId, boolean retryable) {
        EmojiDownloadState state = new EmojiDownloadState();
        state.tabId = tabId;
        state.status = EmojiDownloadState.STATE_RESULT;
        state.payload = new EmojiDownloadState.RetryableFailure(retryable);
        downloadState.postValue(state);
    }

    /**
     * Runs on the transfer callback's thread. Unzips the archive into a per-account folder, then
     * parses its semanteme.json. Exceptions are printed, and then a retryable failure state is
     * posted.
     */
    void extractDownload(String path, EmojiTab emojiPackage) {
        // A missing file does nothing and posts no state.
        if (FileUtils.exists(path)) {
            try {
                //解压操作
                String dataDir = AppInitializer.getDataDir(AccountInfo.getPin());
                StringBuilder sb = new StringBuilder(dataDir);
                // Appends the folder name directly to the data dir, then a separator: data dir
                // "/d/" and folder "p1" give "/d/p1/".
                sb.append(emojiPackage.folderName).append(File.separator);
                String folder = sb.toString();

                // The canonical-path check keeps a folder name such as "../x" from reaching
                // outside the data dir; if it fails or mkdirs returns false, nothing is unzipped
                // and no state is posted.
                if (isWithin(dataDir, folder) && FileUtils.mkdirs(folder)) {
                    ZipUtils.unzip(path, folder);
                    //解析
                    String sematemeJsPath = sb.append(SEMANTEME_FILE_NAME).toString();
                    // The builder was reused, so this is the folder plus semanteme.json; without
                    // that file nothing is parsed or posted.
                    if (FileUtils.exists(sematemeJsPath)) {
                        parseSemanteme(sematemeJsPath, folder, emojiPackage);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                postDownloadState(emojiPackage.id, true);
            } finally {
                // The archive is deleted whether or not extraction worked.
                File file = new File(path);
                file.delete();
            }
        }
    }

    /**
     * Reads the whole index, maps each sticker to a MessageRecord stored through ChatStore, then
     * posts STATE_LOADED with the list. Exceptions are only printed, so a bad index posts no
     * state.
     */
    final void parseSemanteme(String path, final String folder, EmojiTab emojiPackage) {
        FileInputStream inputStream = null;
        BufferedReader reader = null;
        try {
            inputStream = new FileInputStream(path);
            StringBuilder builder = new StringBuilder();
            reader = new BufferedReader(new InputStreamReader(
                    inputStream, "utf-8"));
            String temp;
            while ((temp = reader.readLine()) != null) {
                // Lines are joined without their line breaks.
                builder.append(temp);
            }
            String json = builder.toString();
            EmojiPack emojiPack = JsonCodec.getInstance().fromJson(json, EmojiPack.class);
            // An index without stickers posts nothing.
            if (null != emojiPack && null != emojiPack.stickers) {
                ArrayList<MessageRecord> list = new ArrayList<>();
                MessageRecord record;
                for (EmojiPack.Sticker emoji : emojiPack.stickers) {
                    String stickerPath = new StringBuffer(folder).append(emoji.fileName).toString();
                    // Skips entries whose file name resolves outside the pack folder, such as
                    // "../a.png".
                    if (!isWithin(folder, stickerPath)) {
                        continue;
                    }
                    record = new MessageRecord();
                    // MessageRecord fields carry sticker data: receiver is the local file, sender
                    // the remote URL, sendTime the tab id, body the file name, extra the
                    // description as JSON, properties the description itself and seq the sticker
                    // id.
                    record.receiver = stickerPath;
                    record.sender = emoji.url;
                    record.sendTime = emojiPackage.id;
                    record.body = emoji.fileName;
                    record.extra = JsonCodec.getInstance().toJson(emoji.description);
                    record.properties = emoji.description;
                    record.seq = emoji.stickerId;
                    emojiService.saveSticker(record);
                    list.add(record);
                }

                EmojiDownloadState state = new EmojiDownloadState();
                state.tabId = emojiPackage.id;
                state.status = EmojiDownloadState.STATE_LOADED;
                EmojiDownloadState.EmojiListPayload payload = new EmojiDownloadState.EmojiListPayload();
                // Empty when every entry was skipped.
                payload.emojis.addAll(list);
                state.payload = payload;
                downloadState.postValue(state);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Each close has its own try, so a failure closing the stream still lets the reader
            // close.
            try {
                if (null != inputStream) {
                    inputStream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (null != reader) {
                    reader.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Compares canonical paths, which resolve ".." and links. The base gets a trailing separator,
     * so base "/d/a" accepts "/d/a/x" but rejects "/d/ab". An IOException from resolving goes to
     * the caller.
     */
    private static boolean isWithin(String base, String path) throws IOException {
        String basePath = new File(base).getCanonicalPath();
        String targetPath = new File(path).getCanonicalPath();
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        return targetPath.equals(basePath) || targetPath.startsWith(prefix);
    }

    public final LiveData<List<EmojiPackage>> getDefaultEmojis() {
        return defaultEmojis;
    }

    public final LiveData<List<EmojiPackage>> getOtherEmojis() {
        return otherEmojis;
    }

    public final LiveData<List<EmojiPackage>> getDynamicEmojis() {
        return dynamicEmojis;
    }

    /**
     * Type "-1" is default, "1" dynamic and "2" other; any other type is dropped. A null anywhere
     * along args.data.payload.items leaves all three groups unchanged.
     */
    public final void splitEmojiLists(EmojiListResponse args) {
        if (null != args && null != args.data && null != args.data.payload && null != args.data.payload.items) {
            List<EmojiPackage> defaultEmojis = new ArrayList<>();
            List<EmojiPackage> otherEmojis = new ArrayList<>();
            List<EmojiPackage> dynamicEmojis = new ArrayList<>();
            for (EmojiPackage item : args.data.payload.items) {
                if (TextUtils.equals(item.type, "-1")) {
                    defaultEmojis.add(item);
                } else if (TextUtils.equals(item.type, "1")) {
                    dynamicEmojis.add(item);
                } else if (TextUtils.equals(item.type, "2")) {
                    otherEmojis.add(item);
                }
            }
            // Only non-empty groups are published, so an empty group keeps its previous value.
            if (!defaultEmojis.isEmpty()) {
                this.defaultEmojis.setValue(defaultEmojis);
            }
            if (!dynamicEmojis.isEmpty()) {
                this.dynamicEmojis.setValue(dynamicEmojis);
            }
            if (!otherEmojis.isEmpty()) {
                this.otherEmojis.setValue(otherEmojis);
            }
        }
    }
}
