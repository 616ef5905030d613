package tr.com.ixtenia.mobilik.rest;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.ixtenia.yabimutils.IRestResult;
import com.ixtenia.yabimutils.rest.ContentType;
import com.ixtenia.yabimutils.rest.NameValuePair;
import com.ixtenia.yabimutils.rest.RequestMethodType;
import com.ixtenia.yabimutils.rest.RestApi;

import org.json.JSONObject;

import tr.com.ixtenia.mobilik.MobilIkApplication;
import tr.com.ixtenia.mobilik.R;
import tr.com.ixtenia.mobilik.commons.ConnectivityHelper;
import tr.com.ixtenia.mobilik.enums.MenuType;
import tr.com.ixtenia.mobilik.interfaces.IUserListener;
import tr.com.ixtenia.mobilik.model.Constants;
import tr.com.ixtenia.mobilik.model.survey.QuestionModelList;

/**
 * Calls the survey endpoints and reports each outcome, including having no connection, through the
 * listener.
 */
public class SurveyRestService {
    /**
     * Must be non-null: every path calls it without a check.
     */
    public IUserListener listener;

    public SurveyRestService(IUserListener listener) {
        this.listener = listener;
    }

    /**
     * Anket doldurmak için listeyi getiren servis
     *
     * @param bsno , anket listesinin alınacağı servis soneki
     */
    public void getAnket(String bsno) {
        //** Bağlantı var mı kontrolü
        if (ConnectivityHelper.isConnected()) {
            //** RestApi tanımı
            RestApi restApi = new RestApi(MobilIkApplication.getInstance().getApplicationContext());

            //** Content type tanımı
            restApi.setContentType(ContentType.JSON);

            //** Method type tanımı
            restApi.setMethodType(RequestMethodType.GET);

            //** Suffix ekleme
            restApi.setSuffix(bsno);


            //** GetAnket için Rest servisi çağrısı
            restApi.connect(new IRestResult() {
                /**
                 * İşlemin başarılı olması durumundaki methot
                 * @param result , Servisten gelen json result
                 */
                @Override
                public void onSuccess(final String result) {

                    //** Response
                    ObjectMapper mapper = new ObjectMapper();
                    // Parsing and mapping both run inside the try below, so any malformed body
                    // ends in onError.
                    QuestionModelList questionModelList;
                    JSONObject jsonObject;


                    try {
                        jsonObject = new JSONObject(result);
                        if (!jsonObject.isNull("data")) {
                            // Only data.questions is kept. If data is not an object, or has no
                            // questions array, a JSONException goes to the catch below.
                            String temp = jsonObject.getJSONObject("data").getJSONArray("questions").toString();

                            // The array is turned back into text so Jackson can map it. The
                            // concrete list class gives Jackson the element type.
                            questionModelList = mapper.readValue(temp, QuestionModelList.class);
                            // Order matters: the question list and menu type are stored before
                            // onDone, so the listener can read them.
                            MobilIkApplication.getInstance().setQuestionList(questionModelList);
                            Constants.menuType = MenuType.SURVEY;
                            listener.onDone();
                        } else {
                            // get throws if "message" is absent, and that is then reported through
                            // the catch below. The survey tag is appended to every error here
                            // except the no-connection one.
                            listener.onError(jsonObject.get("message").toString()
                                    + MobilIkApplication.getInstance()
                                    .getString(R.string.survey_error_tag));
                        }


                    } catch (Exception ex) {
                        // An exception message can be null, so the generic error string stands in
                        // for it.
                        if (ex.getMessage() != null)
                            listener.onError(ex.getMessage()
                                    + MobilIkApplication.getInstance()
                                    .getString(R.string.survey_error_tag));
                        else
                            listener.onError(MobilIkApplication.getInstance().getString(R.string.error)
                                    + MobilIkApplication.getInstance()
                                    .getString(R.string.survey_error_tag));
                    }


                }

                /**
                 * İşlemin başarısız olması durumundaki methot
                 * @param errorMessage, Hata mesajı
                 * @param responseCode, Response code
                 */
                @Override
                public void onFailure(final String errorMessage,
                                      final int responseCode) {
                    // Transport failures keep the given message and add the survey tag.
                    listener.onError(errorMessage
                            + MobilIkApplication.getInstance()
                            .getString(R.string.survey_error_tag));
                }
            });
        } else {

            /**
             * Eğer internet bağlantısı yoksa, kullanıcıyı uyarma
             */
            listener.onError(MobilIkApplication.getInstance().getString(
                    R.string.onInternetError));
        }
    }


    /**
     * Anketin cevaplarını apiye gönderen metot
     *
     * @param answerAnket , cevapları içeren anket listesi
     * @param Url         , gönderilecek url
     */
    public void saveAnket(String answerAnket, String Url) {
        //** Bağlantı var mı kontrolü
        if (ConnectivityHelper.isConnected()) {
            //** RestApi tanımı
            RestApi restApi = new RestApi(MobilIkApplication.getInstance().getApplicationContext());

            //** Content type tanımı
            restApi.setContentType(ContentType.JSON);

            //** Post type tanımı
            restApi.setMethodType(RequestMethodType.POST);

            //** Suffix ekleme
            restApi.setSuffix(Url);

            //** Parametreler
            restApi.addParam(new NameValuePair("", answerAnket));


            //** AnketSave için Rest servisi çağrısı
            restApi.connect(new IRestResult() {
                /**
                 * İşlemin başarılı olması durumundaki methot
                 * @param result, Servisten gelen json result
                 */
                @Override
                public void onSuccess(final String result) {
                    // Any success response counts as saved. The body is not read, unlike in
                    // getAnket.
                    listener.onDone();
                }

                /**
                 * İşlemin başarısız olması durumundaki methot
                 * @param errorMessage, Hata mesajı
                 * @param responseCode, Response code
                 */
                @Override
                public void onFailure(final String errorMessage,
                                      final int responseCode) {
                    // Unlike getAnket, the error is passed on without the survey tag.
                    listener.onError(errorMessage);
                }
            });
        } else {

            /**
             * Eğer internet bağlantısı yoksa, kullanıcıyı uyarma
             */
            listener.onError(MobilIkApplication.getInstance().getString(
                    R.string.onInternetError));
        }
    }
}
