package com.dorvalix.callservice.ui.widget;

import com.google.zxing.ResultPoint;

public final class ResultPointCallback implements com.google.zxing.ResultPointCallback
{
    private final ViewfinderView viewfinderView;
  
    public ResultPointCallback(ViewfinderView paramViewfinderView)
    {
      this.viewfinderView = paramViewfinderView;
    }
  
    @Override
    public void foundPossibleResultPoint(ResultPoint paramn)
    {
      this.viewfinderView.addPossibleResult(paramn);
    }
}
