/*
 * Runs the shared card steps against Driving_License: a full licence passes through to
 * Driving_License_Result and is saved, opened and shared. Blank or missing input is refused, and
 * failed save or share shows a toast.
 */
package com.torrozo.studentcardmaker;

import static com.torrozo.studentcardmaker.CardFlow.*;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DrivingLicenseTest {

    private Driving_License form;

    @Before
    public void openForm() {
        // setup runs the activity through create, start and resume, so the form's listeners are
        // attached before typing.
        form = Robolectric.buildActivity(Driving_License.class).setup().get();
        type(form, R.id.editTxtName_id, "Bo Park");
        type(form, R.id.editTxtLicenseNo_id, "DL-9001");
        type(form, R.id.editTxtNationality_id, "Korean");
        type(form, R.id.editTxtIssuedate_id, "2024-03-01");
        type(form, R.id.editTxtExpirydate_id, "2034-03-01");
        type(form, R.id.editTxtAddress_id, "8 Lake Street");
    }

    @Test
    public void createsSavesOpensAndSharesTheLicence() {
        Bitmap photo = addPhotoFromGallery(form);
        Driving_License_Result result = create(form, Driving_License_Result.class);

        assertShows(result, R.id.textViewName, "Bo Park");
        assertShows(result, R.id.textViewLicenseNo_id, "DL-9001");
        assertShows(result, R.id.textViewNationality_id, "Korean");
        assertShows(result, R.id.textViewIssueDate_id, "2024-03-01");
        assertShows(result, R.id.textViewExpiryDate_id, "2034-03-01");
        assertShows(result, R.id.textViewAddress_id, "8 Lake Street");
        assertSame(photo, shownBitmap(result, R.id.image_id));
        saveOpenShare(result);
    }

    @Test
    public void blankFieldOrNoPhotoOpensNothing() {
        // Only the address is blank here. A single space trims to empty, so its toast is the one
        // expected.
        type(form, R.id.editTxtAddress_id, " ");
        assertCreateRefused(form, "Address is required");
        type(form, R.id.editTxtAddress_id, "8 Lake Street");
        // With every field now filled and no photo added, the photo check is all that remains.
        assertCreateRefused(form, "You have no selected Image");
    }

    @Test
    public void photoGoesThroughTheCropOrShowsWhatIsMissing() {
        takePhotoThenLoseCropAndCamera(form);
    }

    @Test
    public void failedSaveOrShareIsToldAndOpensNothing() {
        addPhotoFromGallery(form);
        failedSaveAndShareAreTold(create(form, Driving_License_Result.class));
    }
}
