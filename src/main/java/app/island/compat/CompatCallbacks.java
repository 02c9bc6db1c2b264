/*
 * Bundles many single-method callbacks into one object, whose integer mode picks the behaviour of
 * the three ViewModel factory methods. Those methods route to one another: create with a class
 * reference converts it and falls into create with extras, which may in turn fall into the plain
 * create. The cache, error and memory hooks do nothing, and the bitmap store allocates fresh
 * bitmaps and recycles returned ones. The version, media, font and GIF helpers each delegate to
 * another class or cast their argument. The two static fields can each hold a shared instance.
 */
package app.island.compat;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.MediaExtractor;
import android.media.MediaMetadataRetriever;
import android.util.Log;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.viewmodel.CreationExtras;

import bitmappool.BitmapStore;
import callbacks.StatusCallback;
import common.ImageHelper;
import diskcache.CacheStore;
import encoding.CacheKey;
import encoding.DataEncoder;
import encoding.EncodeOptions;
import engine.CacheWriter;
import events.EventHandler;
import fonts.FontEntry;
import fragments.RetainedViewModel;
import gif.GifFrameSource;
import gif.GifImage;
import jvm.ClassMapper;
import listeners.ChangeListener;
import loader.LoaderFactory;
import loader.ModelLoader;
import loader.MultiLoaderFactory;
import loader.StreamLoader;
import loader.UrlModel;
import media.SourceInitializer;
import reflect.ClassRef;
import reporting.ErrorReporter;
import resource.ResourceHolder;
import storage.BufferWriter;
import tasks.TaskCallback;
import util.AccessCallback;
import util.FeatureCallback;
import util.PackageAccessChecker;
import util.ProbeResult;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class CompatCallbacks implements ErrorReporter, CacheStore, AccessCallback, FeatureCallback, BitmapStore, TaskCallback, StatusCallback, ChangeListener, LoaderFactory, SourceInitializer, DataEncoder, ViewModelProvider.Factory, EventHandler {

    /**
     * Read only by the create methods: 23 and 28 get their own branches, and any other value takes
     * the default path.
     */
    public final int mode;

    public CompatCallbacks(int mode) {
        this.mode = mode;
    }

    public static CompatCallbacks primaryInstance;
    public static CompatCallbacks secondaryInstance;

    @Override
    public int getLocalVersion(Context context, String packageName) {
        return PackageAccessChecker.getLocalVersion(context, packageName);
    }

    @Override
    public ViewModel create(Class modelClass) {
        switch (mode) {
            case 23:
                return new RetainedViewModel(true);
            case 28:
                // In mode 28 this path always throws, so models come only with creation extras.
                throw new UnsupportedOperationException("`Factory.create(String, CreationExtras)` is not implemented. You may need to override the method and provide a custom implementation. Note that using `Factory.create(String)` is not supported and considered an error.");
            default:
                return ViewModelProvider.NewInstanceFactory.getInstance().create(modelClass);
        }
    }

    /**
     * Returning null reports no cached file for any key; with the empty putFile, this store keeps
     * nothing.
     */
    @Override
    public File getFile(CacheKey key) {
        return null;
    }

    @Override
    public void onError(Exception e, String msg) {
    }

    @Override
    public void trimMemory(int level) {
    }

    @Override
    public void onFailure(Throwable th, String category, float value) {
    }

    public Signature[] getSignatures(PackageManager pm, String packageName) throws PackageManager.NameNotFoundException {
        // This throws NameNotFoundException if the
        // package is not installed.
        return pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
    }

    /**
     * data must be an AssetFileDescriptor, or the cast throws ClassCastException. The offset and
     * length limit reading to the asset's region of the shared file.
     */
    @Override
    public void initRetriever(MediaMetadataRetriever retriever, Object data) {
        AssetFileDescriptor afd = (AssetFileDescriptor) data;
        retriever.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
    }

    @Override
    public int getEncodeMode(EncodeOptions options) {
        return 1;
    }

    @Override
    public void putFile(CacheKey key, CacheWriter writer) {
    }

    /**
     * Nothing is pooled: each request makes a new bitmap, so getBitmap and getDirtyBitmap behave
     * the same.
     */
    @Override
    public Bitmap getBitmap(int width, int height, Bitmap.Config config) {
        return Bitmap.createBitmap(width, height, config);
    }

    /**
     * Modes 23 and 28 both hand off to ImageHelper.createModel with this factory. Other modes go
     * through create(Class, CreationExtras), which in those modes falls to create(Class).
     */
    public ViewModel create(ClassRef modelClass, CreationExtras extras) {
        switch (mode) {
            case 23:
                return ImageHelper.createModel(this, modelClass, extras);
            case 28:
                return ImageHelper.createModel(this, modelClass, extras);
            default:
                // Other modes convert the class reference to a Java class and create from that.
                return create(ClassMapper.toJavaClass(modelClass), extras);
        }
    }

    @Override
    public Bitmap getDirtyBitmap(int width, int height, Bitmap.Config config) {
        return Bitmap.createBitmap(width, height, config);
    }

    @Override
    public ModelLoader build(MultiLoaderFactory multiFactory) {
        return new StreamLoader(multiFactory.create(UrlModel.class, InputStream.class), 1);
    }

    /**
     * Returned bitmaps are recycled at once instead of kept, so callers must not draw them
     * afterwards.
     */
    @Override
    public void putBitmap(Bitmap bitmap) {
        bitmap.recycle();
    }

    /**
     * Mode 23 and the default both ignore the extras.
     */
    @Override
    public ViewModel create(Class modelClass, CreationExtras extras) {
        switch (mode) {
            case 23:
                return create(modelClass);
            case 28:
                // Mode 28 returns an EmptyViewModel directly instead of calling create(Class),
                // which throws in that mode.
                return new EmptyViewModel();
            default:
                return create(modelClass);
        }
    }

    /**
     * Both versions come from the passed callback, not from this object, and the remote one is
     * asked for with true. Selection is 0 when both are 0, -1 when local is at least remote, and 1
     * otherwise. For example, local 3 and remote 5 give 1, local 5 and remote 5 give -1, and 0 and
     * 0 give 0.
     */
    @Override
    public ProbeResult select(Context context, String string, AccessCallback accessCallback) {
        ProbeResult probeResult = new ProbeResult();
        probeResult.local = accessCallback.getLocalVersion(context, string);
        int remote = accessCallback.getRemoteVersion(context, string, true);
        probeResult.remote = remote;
        int local = probeResult.local;
        probeResult.selection = local == 0 && remote == 0
                ? 0
                : (local >= remote ? -1 : 1);
        return probeResult;
    }

    /**
     * data must be a ResourceHolder wrapping a GifImage whose state loader is a GifFrameSource.
     * The decoder's raw bytes are written through a read-only view, so the source buffer's
     * position is left untouched. The method returns false only on IOException, logging a warning
     * when the tag allows it.
     */
    @Override
    public boolean encode(Object data, File output, EncodeOptions options) {
        GifImage gifDrawable = (GifImage) ((ResourceHolder) data).get();
        boolean success = true;
        try {
            BufferWriter.writeToFile(((GifFrameSource) gifDrawable.state.loader).decoder.buffer.asReadOnlyBuffer(), output);
        } catch (IOException e) {
            success = false;
            if (Log.isLoggable("GifEncoder", Log.WARN)) {
                Log.w("GifEncoder", "Failed to encode GIF drawable data", e);
            }
        }
        return success;
    }

    @Override
    public void clear() {
    }

    @Override
    public int getRemoteVersion(Context context, String packageName, boolean flag) {
        return PackageAccessChecker.getRemoteVersion(context, packageName, flag);
    }

    /**
     * entry must be a FontEntry, as in isEnabled below.
     */
    public int getCount(Object entry) {
        return ((FontEntry) entry).count;
    }

    public boolean isEnabled(Object entry) {
        return ((FontEntry) entry).enabled;
    }

    @Override
    public void initExtractor(MediaExtractor extractor, Object data) throws IOException {
        AssetFileDescriptor afd = (AssetFileDescriptor) data;
        extractor.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
    }

}
