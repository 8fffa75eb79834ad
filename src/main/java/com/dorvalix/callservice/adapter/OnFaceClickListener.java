/*
 * Callback for a tapped face cell, given the cell's page-local position and its image view.
 */
package com.dorvalix.callservice.adapter;

import android.view.View;

interface OnFaceClickListener {

	public void onClickListener(int position, View view);

}
