/*
 * Holds app-wide state that several screens share, and sets up shared services when the process
 * starts. onCreate publishes this object through getInstance, installs the REST configuration for
 * AbsRestConnection, and registers a typeface collection with TypefaceHelper. Screens store the
 * logged-in Register and various response models here, and read them back later through the
 * getters. Many setters merge part of a newer response into the existing register, so setRegister
 * must run first. Some of them also save the first session's app id through
 * SharedPreferencesHelper. A static helper writes a base64 PDF to external storage and opens it in
 * a viewer.
 */
package tr.com.ixtenia.mobilik;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.ixtenia.yabimutils.rest.AbsRestConnection;
import com.ixtenia.yabimutils.rest.DeployType;
import com.ixtenia.yabimutils.rest.RestConnectionConfiguration;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;

import tr.com.ixtenia.mobilik.commons.SharedPreferencesHelper;
import tr.com.ixtenia.mobilik.enums.UrlType;
import tr.com.ixtenia.mobilik.model.Card.CardOperation;
import tr.com.ixtenia.mobilik.model.CheckVersionModel;
import tr.com.ixtenia.mobilik.model.Constants;
import tr.com.ixtenia.mobilik.model.Login.Register;
import tr.com.ixtenia.mobilik.model.PDKS.PDKSDetail;
import tr.com.ixtenia.mobilik.model.PDKS.PDKSOperation;
import tr.com.ixtenia.mobilik.model.PdfOpenResponse;
import tr.com.ixtenia.mobilik.model.TimeManagement.Time;
import tr.com.ixtenia.mobilik.model.TimeManagement.TimeOperation;
import tr.com.ixtenia.mobilik.model.Travel.LimitCheckResponseModel;
import tr.com.ixtenia.mobilik.model.Travel.TravelOperation;
import tr.com.ixtenia.mobilik.model.Travel.travelDetailModel.ExpenseResponseModelList;
import tr.com.ixtenia.mobilik.model.Travel.travelDetailModel.TravelDetailModel;
import tr.com.ixtenia.mobilik.model.survey.QuestionModelList;
import tr.com.ixtenia.mobilik.typefacehelper.TypefaceCollection;
import tr.com.ixtenia.mobilik.typefacehelper.TypefaceHelper;

public class MobilIkApplication extends Application {

    /*Static Instance*/
    public static MobilIkApplication instance;
    public static MobilIkApplication getInstance() {
        return instance;
    }
    public Double size;
    public LimitCheckResponseModel limitCheckResponseModel;
    public PdfOpenResponse pdfOpenResponse;
    public CheckVersionModel checkVersionModel;
    public ExpenseResponseModelList expenseResponseModelList;
    public TravelDetailModel expenseDetail;
    public TravelDetailModel travelDetail;
    public Time time;
    public PDKSDetail pdksDetail;
    public String pernr;
    public String bsno;
    public Register register;
    /**
     * Held in milliseconds, because setPayroll_time multiplies its argument by 1000.
     */
    public int payroll_time;
    public QuestionModelList questionList;
    public MobilIkApplication() {}

    /*
    * Sets up the REST configuration and the application typefaces.
    * */

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before anything else runs, so getInstance returns this object to all code that
        // runs after onCreate begins.
        instance = this;
        setUpRestConfiguration();
        Typeface oxygenRegular = Typeface.createFromAsset(getAssets(), "Oxygen-Regular.ttf");
        Typeface oxygenBold = Typeface.createFromAsset(getAssets(), "Oxygen-Bold.ttf");
        Typeface oxygenLight = Typeface.createFromAsset(getAssets(), "Oxygen-Light.ttf");

        // The italic slot gets the light face, so text that asks for italic is drawn with the
        // light font and not a slanted one.
        TypefaceCollection typeface = new TypefaceCollection.Builder()
                .set(Typeface.NORMAL, oxygenRegular)
                .set(Typeface.BOLD, oxygenBold)
                .set(Typeface.ITALIC, oxygenLight)
                .create();

        TypefaceHelper.init(typeface);
    }

    public Double getSize() {
        return size;
    }

    public void SetSize(Double size) {
        this.size = size;
    }
    public Register getRegister() {
        return register;
    }

    public void setRegister(Register register) {
        this.register = register;
    }

    /**
     * Requires register to be non-null and item.session to have at least one element. The payroll
     * and session are copied into the stored register, then the app id of session 0 becomes the
     * persisted session id.
     */
    public void setPayrollAndSession(Register item){
        register.payroll = item.payroll ;
        register.session = item.session;
        SharedPreferencesHelper.setSessionId(item.session.get(0).getSession_app());
    }
    /**
     * Unlike setPayrollAndSession, this replaces the in-memory session but does not persist a
     * session id.
     */
    public void setReportAndSession(Register item){
        register.leave_report = item.leave_report;
        register.session = item.session ;
    }
    /**
     * The Register overloads copy only the list; the operation overloads also replace the session,
     * and most of them persist the session id.
     */
    public void setTravel(Register item){
        register.travel_list = item.travel_list;
    }
    public void setTravel(TravelOperation item){
        register.travel_list = item.travel_list;
        register.session = item.session ;
    }
    public void setCard(Register item){
        register.card_list = item.card_list;
    }
    public void setCard(CardOperation item){
        register.card_list = item.card_list;
        register.session = item.session ;
        SharedPreferencesHelper.setSessionId(item.session.get(0).getSession_app());
    }
    public void setPDKS(Register item){
        register.pdks_list = item.pdks_list ;
    }
    public void setPDKS(PDKSOperation item){
        register.pdks_list = item.pdks_list ;
        register.session = item.session ;
        SharedPreferencesHelper.setSessionId(item.session.get(0).getSession_app());
    }
    public void setEmployee(Register item){
        register.employee_list = item.employee_list;
    }
    public void setEmployee(TimeOperation item){
        register.employee_list = item.employee_list;
        register.session = item.session;
        SharedPreferencesHelper.setSessionId(item.session.get(0).getSession_app());
    }
    public void setEmployeeAndAbstpe(Register item){
        register.employee_list = item.employee_list;
        register.table_abstype = item.table_abstype ;
    }
    public int getPayroll_time() {
        return payroll_time;
    }

    public void setPayroll_time(int payroll_time) {
        // Converts seconds to milliseconds: setPayroll_time(300) stores 300000, which
        // BordroActivity uses as its countdown length.
        this.payroll_time = payroll_time*1000;
    }
    public String getPernr() {
        return pernr;
    }

    public void setPernr(String pernr) {
        this.pernr = pernr;
    }

    public String getBsno() {
        return bsno;
    }

    public void setBsno(String bsno) {
        this.bsno = bsno;
    }

    public QuestionModelList getQuestionList() {
        return questionList;
    }

    public void setQuestionList(QuestionModelList questionList) {
        this.questionList = questionList;
    }

    public LimitCheckResponseModel getLimitCheckResponseModel() {
        return limitCheckResponseModel;
    }

    public void setLimitCheckResponseModel(LimitCheckResponseModel limitCheckResponseModel) {
        this.limitCheckResponseModel = limitCheckResponseModel;
    }

    public PdfOpenResponse getPdfOpenResponse() {
        return pdfOpenResponse;
    }

    public void setPdfOpenResponse(PdfOpenResponse pdfOpenResponse) {
        this.pdfOpenResponse = pdfOpenResponse;
    }

    public ExpenseResponseModelList getExpenseResponseModelList() {
        return expenseResponseModelList;
    }

    public void setExpenseResponseModelList(ExpenseResponseModelList expenseResponseModelList) {
        this.expenseResponseModelList = expenseResponseModelList;
    }

    public TravelDetailModel getTravelDetail() {
        return travelDetail;
    }

    public void setTravelDetail(TravelDetailModel travelDetail) {
        this.travelDetail = travelDetail;
    }


    public TravelDetailModel getExpenseDetail() {
        return expenseDetail;
    }

    public void setExpenseDetail(TravelDetailModel expenseDetail) {
        this.expenseDetail = expenseDetail;
    }



    public Time getTime() {
        return time;
    }
    public PDKSDetail getPdksDetail() {
        return pdksDetail;
    }
    public void setTimeDetail(Time time) {
        this.time = time;
        // Requires register to be non-null; the session is replaced in memory only, unlike
        // setPDKSDetail, which also persists the app id of session 0.
        register.session = time.session;
    }
    public void setPDKSDetail(PDKSDetail pdksDetail) {
        this.pdksDetail = pdksDetail;
        register.session = pdksDetail.session;
        SharedPreferencesHelper.setSessionId(pdksDetail.session.get(0).getSession_app());
    }
    public String getVersionName() {
        PackageInfo pInfo = null;
        try {
            // Reads versionName for this app's own package from the PackageManager.
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        return pInfo.versionName;
    }
    // base64 pdf
    public static void storetoPdfandOpen(Context ctx, String base64Pdf) {
        // The file goes into a WorkBox folder under the external storage root, and the folder is
        // created if it is missing.
        String root = Environment.getExternalStorageDirectory().toString();
        Log.d("ResponseEnv",root);
        File myDir = new File(root + "/WorkBox");
        if (!myDir.exists()) {
            myDir.mkdirs();
        }
        Random random = new Random();
        // nextInt(10000) gives 0 to 9999, so a name looks like Attachments-42.pdf; an existing
        // file with that name is deleted first so the write starts from an empty file.
        int number =  random.nextInt(10000);
        String name = "Attachments-"+number+".pdf";
        File sd_card_file = new File(myDir, name);
        if (sd_card_file.exists())sd_card_file.delete();

        try (FileOutputStream sd_file = new FileOutputStream(sd_card_file)) {
            // Any exception, whether from bad base64 input or a failed write, is printed and the
            // method returns without starting a viewer.
            byte[] bytes = Base64.decode(base64Pdf, Base64.DEFAULT);
            sd_file.write(bytes);
            sd_file.flush();
            sd_file.close();

        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // Rebuilds the path of the file just written, using the same folder and name as
        // sd_card_file.
        File path = new File(Environment.getExternalStorageDirectory(), "WorkBox");
        File file = new File(path, name);
        Intent i = new Intent(Intent.ACTION_VIEW);
        // Below API 24 a plain file Uri is passed; from API 24 on, a content Uri comes from
        // FileProvider under the authority "<package>.provider". getUriForFile throws if no
        // provider is declared with that authority.
        if(Build.VERSION.SDK_INT<Build.VERSION_CODES.N){
            i.setDataAndType(Uri.fromFile(sd_card_file), "application/pdf");
        }else{
            i.setDataAndType(FileProvider.getUriForFile(ctx, ctx.getApplicationContext().getPackageName()+".provider",file), "application/pdf");
        }
        // NEW_TASK is needed because ctx may be a non-activity context, and the read grant lets
        // the viewer open the content Uri.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        ctx.startActivity(i);

    }

    public void setCheckVersionModel(CheckVersionModel body) {
        checkVersionModel = body;
    }

    public CheckVersionModel getCheckVersionModel() {
        return checkVersionModel;
    }
    /**
     * Picks the base URL from Constants.urlType: LIVE gets one host, and any other value gets the
     * test host. A configuration is then built with credentials, HTTPS and an accepted certificate
     * name, and installed as the static configuration of AbsRestConnection. If installing it
     * throws, the error is printed and a long toast shows the onInternetError text.
     */
    public void setUpRestConfiguration(){
        //set url
        String url = "";
        if (Constants.urlType == UrlType.LIVE)
             url ="https://survey.corp.example/";
        else url ="https://survey-test.corp.example/"; //Test

        RestConnectionConfiguration configuration =  new RestConnectionConfiguration(this);
        configuration.setUrl(url);
        configuration.setDeployType(DeployType.TEST);
        configuration.setUserName("SERVICE_USERNAME");
        configuration.setPassWord("SERVICE_PASSWORD");
        configuration.setHttpsIsEnable(true);
        configuration.addCertName("CN=*.corp.example");
        try {
            AbsRestConnection.setConfiguration(configuration);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this,getString(R.string.onInternetError),Toast.LENGTH_LONG).show();
        }
    }
}
