package com.bralerex.master;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import com.bralerex.master.feedback.CustomActivity;
import java.util.Arrays;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class FeedbackTest extends LocalServerCase {

    @Test
    public void sendsFeedbackButNotEmptyText() throws Exception {
        CustomActivity a = Robolectric.buildActivity(CustomActivity.class).setup().get();
        a.findViewById(R.id.button_send).performClick();
        assertEquals(a.getString(R.string.feedback_empty), ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.edit_feedback)).setText("hi");
        a.findViewById(R.id.button_send).performClick();
        String thanks = a.getString(R.string.feedback_success);
        waitFor(() -> thanks.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(thanks, ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("/feedback content=hi"), requests);
    }
}
