/*
 * Passes each candidate point that the ZXing decoder reports to the ViewfinderView, which collects
 * the points and draws them on its next frame.
 */
package com.dorvalix.callservice.ui.widget;

import com.google.zxing.ResultPoint;

public final class ResultPointCallback implements com.google.zxing.ResultPointCallback
{
    private final ViewfinderView viewfinderView;
  
    public ResultPointCallback(ViewfinderView viewfinderView)
    {
      this.viewfinderView = viewfinderView;
    }
  
    @Override
    public void foundPossibleResultPoint(ResultPoint point)
    {
      this.viewfinderView.addPossibleResult(point);
    }
}
