/*
 * Builds the leave report list from the leave_report entries held by the application's Register.
 * fillAdapter groups the entries by parent id, then flattens the groups into header and normal
 * rows for ExpandableReportAdapter.
 */
package tr.com.ixtenia.mobilik.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import tr.com.ixtenia.mobilik.MobilIkApplication;
import tr.com.ixtenia.mobilik.R;
import tr.com.ixtenia.mobilik.adapter.ExpandableReportAdapter;
import tr.com.ixtenia.mobilik.model.ItemReport;
import tr.com.ixtenia.mobilik.model.Report.Report;
import tr.com.ixtenia.mobilik.typefacehelper.TypefaceHelper;

public class ReportActivity extends AppCompatActivity {

    public RecyclerView recyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.toolbar_report));

        TypefaceHelper.typeface(this);

        recyclerView = findViewById(R.id.rv_report);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        fillAdapter();
    }

    /**
     * LinkedHashMap keeps groups in the order each parent id first appears. For example, entries
     * with parent ids 2, 1, 2 produce rows for the first and third entries, then the second. A
     * parent id that is not an integer makes parseInt throw NumberFormatException.
     */
    public final void fillAdapter() {
        List<Report> reports = MobilIkApplication.getInstance().getRegister().leave_report;
        List<ItemReport> list = new ArrayList<>();
        Map<Integer, List<Report>> map = new LinkedHashMap<>();
        for (Report model : reports) {
            int parent_id = Integer.parseInt(model.getParent_id()); // get the id of parent item
            List<Report> items = map.get(parent_id);
            if (items == null) {
                items = new ArrayList<>();
                map.put(parent_id, items);
            }
            items.add(model);
        }

        for (List<Report> item : map.values()) {

            for(Report report : item)
            {
                // 0: header row, 1: default row
                if(report.getHeader().trim().equals("X")){
                    // Only a header value of exactly "X" after trimming marks a header. Text and
                    // value are trimmed before display.
                    list.add(new ItemReport(0, report.getText().trim(), report.getValue().trim()));
                }
                else{
                    list.add(new ItemReport(1, report.getText().trim(), report.getValue().trim()));
                }

            }
        }
        ExpandableReportAdapter reportAdapter = new ExpandableReportAdapter(list);
        recyclerView.setAdapter(reportAdapter);
    }
}
