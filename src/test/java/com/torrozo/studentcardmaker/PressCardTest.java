/*
 * Robolectric tests for the press card form. The @Before method opens the form and fills all six
 * fields, and each test changes only what it checks. The tests rely on the shared CardFlow helpers
 * for the photo, for creating the card and for the result screen.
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
public class PressCardTest {

    private Press_Card form;

    @Before
    public void openForm() {
        form = Robolectric.buildActivity(Press_Card.class).setup().get();
        type(form, R.id.editTxtName_id, "Cy Dunn");
        type(form, R.id.editTxtIdNo_id, "P-17");
        type(form, R.id.editTxtOrganization_id, "Daily Post");
        type(form, R.id.editTxtCategory_id, "Photographer");
        type(form, R.id.editTxtIssuedate_id, "2026-01-01");
        type(form, R.id.editTxtExpirydate_id, "2026-12-31");
    }

    @Test
    public void createsSavesOpensAndSharesThePressCard() {
        Bitmap photo = addPhotoFromGallery(form);
        Press_Card_Result result = create(form, Press_Card_Result.class);

        assertShows(result, R.id.textView_name_id, "Cy Dunn");
        assertShows(result, R.id.textView_Id_id, "P-17");
        assertShows(result, R.id.textView_organization_id, "Daily Post");
        assertShows(result, R.id.textView_category_id, "Photographer");
        assertShows(result, R.id.textView_validFrom_id, "2026-01-01");
        assertShows(result, R.id.textView_validTo_id, "2026-12-31");
        // assertSame needs the very bitmap object picked as the photo, not an equal copy.
        assertSame(photo, shownBitmap(result, R.id.image_id));
        saveOpenShare(result);
    }

    @Test
    public void blankFieldOrNoPhotoOpensNothing() {
        // The expiry date now holds only a tab and no photo has been added, so a whitespace-only
        // field must count as missing, and its message is expected before the photo one.
        type(form, R.id.editTxtExpirydate_id, "\t");
        assertCreateRefused(form, "ExpiryDate is required");
        // Restoring the date leaves the missing photo as the only fault.
        type(form, R.id.editTxtExpirydate_id, "2026-12-31");
        assertCreateRefused(form, "You have no selected Image");
    }

    @Test
    public void photoGoesThroughTheCropOrShowsWhatIsMissing() {
        takePhotoThenLoseCropAndCamera(form);
    }

    @Test
    public void failedSaveOrShareIsToldAndOpensNothing() {
        // The photo is added first because create is refused without one, as the previous test
        // expects.
        addPhotoFromGallery(form);
        failedSaveAndShareAreTold(create(form, Press_Card_Result.class));
    }
}
