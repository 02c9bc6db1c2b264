/*
 * Exercises CompatCallbacks across view-model creation, version selection, GIF encoding, bitmaps,
 * package signatures, media sources and loader building. The int given to its constructor changes
 * the results: the factory test shows modes 23 and 28 returning other view-model types, and every
 * other test uses 0. Each test builds its own instance, so no state is shared between them.
 */
package librarytest;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.os.ParcelFileDescriptor;

import androidx.lifecycle.viewmodel.CreationExtras;

import app.island.compat.CompatCallbacks;
import app.island.compat.EmptyViewModel;
import config.IslandSettings;
import fragments.RetainedViewModel;
import gif.GifFrameSource;
import gif.GifImage;
import java.io.File;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import loader.ModelLoader;
import loader.StreamLoader;
import loader.UrlModel;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;
import reflect.ClassRef;
import resource.ResourceHolder;
import util.AccessCallback;

@RunWith(RobolectricTestRunner.class)
public class CompatCallbacksTest {
    /**
     * The empty extras passed to every two-argument create call.
     */
    private final CreationExtras extras = CreationExtras.Empty.INSTANCE;

    @Test
    public void defaultFactoryMakesTheClass() {
        // In mode 0 a ClassRef wrapper still yields a plain instance of the wrapped class.
        assertTrue(new CompatCallbacks(0).create(new ClassRef(IslandSettings.class), extras) instanceof IslandSettings);
    }

    @Test
    public void factoryModes23And28() {
        CompatCallbacks retained = new CompatCallbacks(23);
        // Mode 23 returns a retained view model with stateAutomaticallySaved set, for both the
        // Class and the ClassRef overloads.
        assertTrue(((RetainedViewModel) retained.create(IslandSettings.class, extras)).stateAutomaticallySaved);
        assertTrue(retained.create(new ClassRef(IslandSettings.class), extras) instanceof RetainedViewModel);

        CompatCallbacks plain = new CompatCallbacks(28);
        // Mode 28 rejects the one-argument create, while both forms taking extras give an
        // EmptyViewModel instead of the requested class.
        assertThrows(UnsupportedOperationException.class, () -> plain.create(IslandSettings.class));
        assertTrue(plain.create(IslandSettings.class, extras) instanceof EmptyViewModel);
        assertTrue(plain.create(new ClassRef(IslandSettings.class), extras) instanceof EmptyViewModel);
    }

    /**
     * Runs select with stubbed local and remote versions and a null context, and returns the
     * selection it made.
     */
    private static int choose(int local, int remote) {
        return new CompatCallbacks(0).select(null, "module", new AccessCallback() {
            public int getLocalVersion(Context c, String p) { return local; }
            public int getRemoteVersion(Context c, String p, boolean f) { return remote; }
        }).selection;
    }

    @Test
    public void versionChoice() {
        // Both 0 gives 0; equal nonzero versions, 5 and 5, give -1; a local 3 against a remote 5
        // gives 1.
        assertEquals(0, choose(0, 0));
        assertEquals(-1, choose(5, 5));
        assertEquals(1, choose(3, 5));
    }

    @Test
    public void gifBytesWrittenToFile() throws Exception {
        // Four bytes are read past before wrapping, so the encoder receives a buffer at position
        // 4.
        ByteBuffer bytes = ByteBuffer.wrap("GIF89a-frames".getBytes());
        bytes.position(4);
        GifImage gif = new GifImage(new GifImage.State(new GifFrameSource(new GifFrameSource.Decoder(bytes))));
        ResourceHolder holder = () -> gif;
        File out = File.createTempFile("gif", ".gif");
        CompatCallbacks encoder = new CompatCallbacks(0);

        // The file gets all 13 bytes from the start of the buffer, not just the unread tail, and
        // the buffer's position is left at 4.
        assertTrue(encoder.encode(holder, out, null));
        assertEquals("GIF89a-frames", new String(Files.readAllBytes(out.toPath())));
        assertEquals(4, bytes.position());
        // A path under a regular file cannot be created, so encode reports false rather than
        // throwing.
        assertFalse(encoder.encode(holder, new File(out, "no/dir.gif"), null));
    }

    @Test
    public void bitmapsMadeAndRecycled() {
        CompatCallbacks pool = new CompatCallbacks(0);
        // getBitmap returns the exact size asked for; getDirtyBitmap keeps the requested config.
        Bitmap clean = pool.getBitmap(4, 3, Bitmap.Config.ARGB_8888);
        Bitmap dirty = pool.getDirtyBitmap(4, 3, Bitmap.Config.RGB_565);
        assertEquals(4, clean.getWidth());
        assertEquals(Bitmap.Config.RGB_565, dirty.getConfig());
        // A bitmap handed back through putBitmap ends up recycled.
        pool.putBitmap(clean);
        assertTrue(clean.isRecycled());
    }

    @Test
    public void signaturesRead() throws Exception {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.signed";
        // One signature is registered for the package through the shadow package manager.
        info.signatures = new Signature[]{new Signature("cafe")};
        shadowOf(pm).installPackage(info);
        // The installed signatures come back as given, and an unknown package raises the package
        // manager's NameNotFoundException.
        assertArrayEquals(info.signatures, new CompatCallbacks(0).getSignatures(pm, "com.example.signed"));
        assertThrows(PackageManager.NameNotFoundException.class,
                () -> new CompatCallbacks(0).getSignatures(pm, "com.example.missing"));
    }

    @Test
    public void mediaSourcesSetToAssetRange() throws Exception {
        File file = File.createTempFile("clip", ".mp4");
        // 32 zero bytes; the asset descriptor covers offset 8 and length 16 of them.
        Files.write(file.toPath(), new byte[32]);
        AssetFileDescriptor afd = new AssetFileDescriptor(
                ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY), 8, 16);
        // The shadows key their metadata and tracks by descriptor, offset and length, so lookups
        // only match if initRetriever and initExtractor pass the asset's own start offset 8 and
        // length 16.
        DataSource range = DataSource.toDataSource(afd.getFileDescriptor(), 8, 16);
        ShadowMediaMetadataRetriever.addMetadata(range, MediaMetadataRetriever.METADATA_KEY_TITLE, "clip");
        ShadowMediaExtractor.addTrack(range, MediaFormat.createAudioFormat("audio/raw", 8000, 1), new byte[4]);
        CompatCallbacks source = new CompatCallbacks(0);

        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        source.initRetriever(retriever, afd);
        assertEquals("clip", retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE));
        MediaExtractor extractor = new MediaExtractor();
        source.initExtractor(extractor, afd);
        // One track found means the extractor was set to the same range.
        assertEquals(1, extractor.getTrackCount());
    }

    @Test
    public void loaderBuilt() {
        // Holds the model and data classes that build asks the factory for.
        Class[] asked = new Class[2];
        ModelLoader urls = new ModelLoader() {};
        StreamLoader loader = (StreamLoader) new CompatCallbacks(0).build((model, data) -> {
            asked[0] = model;
            asked[1] = data;
            return urls;
        });
        assertSame(urls, loader.urlLoader);
        // The result is a StreamLoader in mode 1 that holds the loader the factory returned.
        assertEquals(1, loader.mode);
        // The factory was asked for a loader from UrlModel to InputStream.
        assertArrayEquals(new Class[]{UrlModel.class, InputStream.class}, asked);
    }
}
