package com.dorvalix.callservice.ui.widget;

import com.google.a.n;
import com.google.a.o;

public final class ResultPointCallback implements o
{
    private final ViewfinderView viewfinderView;
  
    public ResultPointCallback(ViewfinderView paramViewfinderView)
    {
      this.viewfinderView = paramViewfinderView;
    }
  
    @Override
    public void a(n paramn)
    {
      this.viewfinderView.addPossibleResult(paramn);
    }
}
