/*
 * Opens the leave report from its menu tile and reads the list as row texts. Each leave type's
 * header is followed by its own detail rows, and tapping a header hides or shows them.
 */
package tr.com.ixtenia.mobilik.activity;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import tr.com.ixtenia.mobilik.Users;

@RunWith(RobolectricTestRunner.class)
public class ReportActivityTest {

    @Test
    public void leaveReportShowsHeadersWithTheirChildrenAndATapFoldsAndUnfoldsThem() throws Exception {
        ReportActivity report = (ReportActivity) Users.tile(Users.menu(), "İzin Raporları");
        List<String> all = asList("Yıllık İzin 8 gün kalan", "Hak Edilen 14 gün", "Kullanılan 6 gün", "Kalan 8 gün",
                "Mazeret İzni 3 gün kalan", "Hak Edilen 5 gün", "Kullanılan 2 gün");
        assertEquals(all, Users.texts(report.recyclerView));

        // Tapping the first header folds away its three rows (Hak Edilen 14, Kullanılan 6, Kalan
        // 8) and leaves the second group open; a second tap puts them back in place.
        Users.rows(report.recyclerView).get(0).performClick();
        assertEquals(asList("Yıllık İzin 8 gün kalan", "Mazeret İzni 3 gün kalan", "Hak Edilen 5 gün", "Kullanılan 2 gün"),
                Users.texts(report.recyclerView));
        Users.rows(report.recyclerView).get(0).performClick();
        assertEquals(all, Users.texts(report.recyclerView));
    }
}
