package tr.com.ixtenia.mobilik;

public final class R$styleable {
  public static final int[] ExpandableTextView = {
    0x7f04002a
  };
  public static final int[] OxygenTextView = {
    0x7f04021e
  };
}
