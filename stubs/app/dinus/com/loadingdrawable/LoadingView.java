// Stand-in for LoadingDrawable's LoadingView: a plain View (no animated drawable).
package app.dinus.com.loadingdrawable;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class LoadingView extends View {
  public LoadingView(Context context) {
    super(context);
  }

  public LoadingView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
