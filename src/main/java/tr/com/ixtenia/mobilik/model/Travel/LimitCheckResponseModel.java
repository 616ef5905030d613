package tr.com.ixtenia.mobilik.model.Travel;

import java.io.Serializable;

/**
 * Bu Modelimiz Gelen Servisteki 2 değerimizin tutulduğu sınıftır.
 * limit_above -> Aşımın olup olmadığında kullanılan değişkendir.
 * message -> Gelen uyarı mesajını ifade eder.
 */
public class LimitCheckResponseModel implements Serializable{

    /**
     * limit_above is kept as a String. This class does not interpret its value.
     */
    public String limit_above;
    public String message;

    public LimitCheckResponseModel(){
    }

    public String getLimit_above() {
        return limit_above;
    }

    public void setLimit_above(String limit_above) {
        this.limit_above = limit_above;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
