/*
 * Shared Robolectric steps that drive a card form and its result screen. The photo helpers tap the
 * photo view, answer the pick, capture and crop requests through ShadowActivity, and check what
 * the form started. create and assertCreateRefused tap submit and inspect the started intent or
 * the latest toast. saveOpenShare and failedSaveAndShareAreTold exercise the result screen's
 * buttons. MediaScan answers calls to the "media" authority and records the path it was given.
 */
package com.torrozo.studentcardmaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The steps a user takes on every form and result screen, as the tests of each card share them. */
final class CardFlow {

    static void type(Activity form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    /** Taps the photo and picks item 0 (Take Photo), 1 (Choose from Library) or 2 (Cancel). */
    static void choosePhotoItem(Activity form, int item) {
        form.findViewById(R.id.btnPhoto).performClick();
        // Runs pending main-looper work so the dialog from the tap is in place before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Passes the row view, position and id, which calls the dialog's item listener with this
        // index.
        list.performItemClick(list.getChildAt(item), item, list.getItemIdAtPosition(item));
    }

    /** Answers a pick request with a picture's URI, and checks that it goes to the crop. */
    static Intent answerWithPicture(Activity form, Intent request) {
        Uri picture = Uri.parse("content://media/external/images/media/7");
        ShadowActivity shadow = shadowOf(form);
        shadow.receiveResult(request, Activity.RESULT_OK, new Intent().setData(picture));
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // Matching the picked URI shows that the form copied getData into the URI it crops.
        assertEquals(picture, crop.getData());
        return crop;
    }

    /** Chooses a picture from the gallery and answers the crop; returns the cropped photo. */
    static Bitmap addPhotoFromGallery(Activity form) {
        choosePhotoItem(form, 1);
        Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
        Intent crop = answerWithPicture(form, pick);
        // Matches the 256 by 256 size the form asks for. assertSame then checks that the view
        // shows this exact object.
        Bitmap photo = Bitmap.createBitmap(256, 256, Bitmap.Config.ARGB_8888);
        shadowOf(form).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        assertSame(photo, shownBitmap(form, R.id.btnPhoto));
        return photo;
    }

    /**
     * Takes a photo, which the camera writes to the file that goes to the crop, as a camera sends
     * no data back; a crop that answers with no picture leaves the photo as it was. Then, with no
     * app to answer an intent, the crop and the camera each show their toast.
     */
    static void takePhotoThenLoseCropAndCamera(Activity form) {
        // Registers MediaScan for the "media" authority, so a call made there is answered by it
        // and the path is recorded.
        Robolectric.setupContentProvider(MediaScan.class, "media");
        choosePhotoItem(form, 0);
        Intent capture = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // Null data, as from a camera that wrote to EXTRA_OUTPUT. The form still crops because it
        // uses picUri.
        shadowOf(form).receiveResult(capture, Activity.RESULT_OK, null);
        Intent crop = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        Uri photoFile = Uri.fromFile(new File(MediaScan.scannedPath));
        assertEquals(photoFile, crop.getData());
        // The crop answers with only a URI and no extras, so the form's crop branch is skipped and
        // the view gets no BitmapDrawable.
        shadowOf(form).receiveResult(crop, Activity.RESULT_OK, new Intent().setData(photoFile));
        assertFalse(((ImageView) form.findViewById(R.id.btnPhoto)).getDrawable() instanceof BitmapDrawable);

        // From here on, starting an intent that no activity resolves throws
        // ActivityNotFoundException, which reaches the form's catch blocks.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // The same capture result again makes the form call performCrop, which now throws.
        shadowOf(form).receiveResult(capture, Activity.RESULT_OK, null);
        assertEquals("Whoops - your device doesn't support the crop action!", ShadowToast.getTextOfLatestToast());
        choosePhotoItem(form, 0);
        assertEquals("Whoops - your device doesn't support capturing images!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(form).getNextStartedActivityForResult());
    }

    /** Taps create, and starts the result screen from the intent that the form started. */
    static <T extends Activity> T create(Activity form, Class<T> resultScreen) {
        // Expects the result screen to start during the tap. On Id_card that happens only on the
        // path where no interstitial has loaded.
        form.findViewById(R.id.btnSubmit_id).performClick();
        Intent next = shadowOf(form).getNextStartedActivity();
        assertEquals(resultScreen.getName(), next.getComponent().getClassName());
        // Built from the exact started intent, so the extras the form put arrive unchanged.
        return Robolectric.buildActivity(resultScreen, next).setup().get();
    }

    /** Taps create and checks that the toast shows and that nothing opens. */
    static void assertCreateRefused(Activity form, String toast) {
        form.findViewById(R.id.btnSubmit_id).performClick();
        // Because the form stops at the first failing check, the toast names the first missing
        // item in check order.
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(form).getNextStartedActivity());
    }

    static void assertShows(Activity screen, int id, String text) {
        assertEquals(text, ((TextView) screen.findViewById(id)).getText().toString());
    }

    static Bitmap shownBitmap(Activity screen, int id) {
        // Throws ClassCastException when the view holds no BitmapDrawable, which is why the camera
        // helper checks with instanceof instead.
        return ((BitmapDrawable) ((ImageView) screen.findViewById(id)).getDrawable()).getBitmap();
    }

    /** Saves the card, opens the saved file and shares the card, as on every result screen. */
    static void saveOpenShare(Activity result) {
        // Asserts the folder did not exist before. failedSaveAndShareAreTold relies on it being
        // absent.
        assertTrue(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera").mkdirs());
        assertFalse(result.findViewById(R.id.openButton_id).isEnabled());

        result.findViewById(R.id.saveButton_id).performClick();
        String toast = ShadowToast.getTextOfLatestToast();
        String prefix = "Card successfully saved in gallery";
        assertTrue(toast, toast.startsWith(prefix));
        // The saved file's path follows the prefix in the toast text.
        File saved = new File(toast.substring(prefix.length()));
        assertTrue(saved.getName(), saved.getName().matches("img-[0-9]{4}(-[0-9]{2}){2}_[0-9]{2}(-[0-9]{2}){2}\\.jpg"));
        Bitmap card = BitmapFactory.decodeFile(saved.getPath());
        View cardView = result.findViewById(R.id.cardView_id);
        // The saved image has exactly the card view's width and height.
        assertEquals(cardView.getWidth(), card.getWidth());
        assertEquals(cardView.getHeight(), card.getHeight());

        result.findViewById(R.id.openButton_id).performClick();
        Intent open = shadowOf(result).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(Uri.fromFile(saved), open.getData());
        assertEquals("image/*", open.getType());

        result.findViewById(R.id.shareButton_id).performClick();
        Intent chooser = shadowOf(result).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // Share sends a content URI, while open uses the file URI.
        assertEquals("content", ((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());
    }

    /**
     * With no DCIM/Camera folder the save can't write, so the user is told and open stays off
     * while share stays on; a share that the media store refuses is told too and opens nothing.
     */
    static void failedSaveAndShareAreTold(Activity result) {
        result.findViewById(R.id.saveButton_id).performClick();
        assertEquals("Card could not be saved", ShadowToast.getTextOfLatestToast());
        assertFalse(result.findViewById(R.id.openButton_id).isEnabled());
        assertTrue(result.findViewById(R.id.shareButton_id).isEnabled());

        ShadowContentResolver media = shadowOf(result.getContentResolver());
        // Share adds the screen's first gallery entry, which gets id 1.
        media.registerOutputStreamSupplier(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), () -> {
            // Makes opening the output stream fail for the entry share creates.
            throw new SecurityException("storage denied");
        });
        // Clears earlier starts so one of them cannot satisfy the assertNull below.
        shadowOf(result).clearNextStartedActivities();
        result.findViewById(R.id.shareButton_id).performClick();
        assertEquals("Card could not be shared", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(result).getNextStartedActivity());
    }

    /** Answers the media scan that Android runs on a legacy app's camera file, as the media store does. */
    public static final class MediaScan extends ContentProvider {
        static String scannedPath;

        @Override
        public Bundle call(String method, String path, Bundle extras) {
            // Static so the test can read it after the provider instance handles the call.
            scannedPath = path;
            Bundle out = new Bundle();
            // A fixed content URI returned under EXTRA_STREAM.
            out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/3"));
            return out;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /**
     * Holds only static helpers, so it is never instantiated.
     */
    private CardFlow() {
    }
}
