package tr.com.ixtenia.mobilik.rest;

import com.ixtenia.yabimutils.IRestResult;
import com.ixtenia.yabimutils.rest.ContentType;
import com.ixtenia.yabimutils.rest.NameValuePair;
import com.ixtenia.yabimutils.rest.RequestMethodType;
import com.ixtenia.yabimutils.rest.RestApi;

import org.json.JSONObject;

import tr.com.ixtenia.mobilik.MobilIkApplication;
import tr.com.ixtenia.mobilik.commons.ConnectivityHelper;
import tr.com.ixtenia.mobilik.commons.SharedPreferencesHelper;

/**
 * Bu sınıf, Bsno'yu kaydedebilmek için gereken methodları içerir
 */
public class RestSaveBsnoService {

    /**
     * Bu method Bsno'yu kaydeden web servisin bağlantısını barındırır
     * @param bsno
     */
    public void saveBs(String bsno) {
        //** Bağlantı var mı kontrolü
        if (ConnectivityHelper.isConnected()) {
            //** RestApi tanımı
            RestApi restApi = new RestApi(MobilIkApplication.getInstance().getApplicationContext());

            //** Content type tanımı
            restApi.setContentType(ContentType.JSON);

            //** Post type tanımı
            restApi.setMethodType(RequestMethodType.POST);

            //** Suffix ekleme
            restApi.setSuffix("personnel/save");

            //** Parametreler
            restApi.addParam(new NameValuePair("", bsno));


            //** Bsno kaydı için Rest servisi çağrısı
            restApi.connect(new IRestResult() {
                /**
                 * İşlemin başarılı olması durumundaki methot
                 * @param result, Servisten gelen json result
                 */
                @Override
                public void onSuccess(final String result) {

                    //** Response
                    try {
                        // This result only updates the stored flag. No caller is told about
                        // success or failure.
                        JSONObject jsonObject = new JSONObject(result);
                        // isNull is true both when data is missing and when it is JSON null. In
                        // either case the stored flag keeps its previous value.
                        if (!jsonObject.isNull("data")) {
                            // getBoolean also accepts the strings "true" and "false". Any other
                            // value throws, is caught below, and leaves the flag unchanged. True
                            // stores "*", false stores an empty string.
                            if(Boolean.valueOf(jsonObject.getBoolean("data")))
                            SharedPreferencesHelper.setBsnoFlag("*");
                            else
                                SharedPreferencesHelper.setBsnoFlag("");
                        }
                    }
                    catch (Exception ex) {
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
                }
            });
        }
    }
}
