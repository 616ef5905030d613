package tr.com.ixtenia.mobilik.interfaces;

/**
 * Receives the outcome of a version check from CheckVersionController.
 */
public interface ICheckVersionListener {

    /**
     * Called when the result carries no error string.
     */
    void onDoneVersion();

    /**
     * burada ekrana gösterilecek olan versiyon / hata mesajı geçilecek
     * */
    void onErrorVersion(String message);
}
