/*
 * Holds the state of one drilldown level: the query DTO and its dimensions, drilldown dimension
 * and query context, which are captured at construction, plus pages of chart responses indexed by
 * page number, a current page and a data-exhausted flag. resetData clears the pages and flag and
 * returns to page 0.
 */
package com.brarerix.android.ui.reporting.widget.detail;

import com.brarerix.android.beans.reporting.ChartResponse;
import com.brarerix.android.beans.reporting.Dimension;
import com.brarerix.android.beans.reporting.DrilldownDimensionDTO;
import com.brarerix.android.beans.reporting.ReportingDrilldownQueryDTO;
import com.brarerix.android.beans.reporting.ReportingQueryContext;

import java.util.ArrayList;
import java.util.List;

public class DrilldownLevelInfo {
	
	private boolean mIsDataExhausted = false;
	protected int mCurrentPage = 0;
	private List<List<ChartResponse>> mResponseList = new ArrayList<>();
	private final List<DrilldownDimensionDTO> mDataPointContext;
	private final Dimension mDrillDownDimension;
	private final ReportingQueryContext mResolvedQueryContext;
	private ReportingDrilldownQueryDTO mDrilldownQueryDTO;
	
	public DrilldownLevelInfo(ReportingDrilldownQueryDTO drilldownQueryDTO) {
		mDataPointContext = drilldownQueryDTO.getDimensions();
		mDrillDownDimension = drilldownQueryDTO.getDrilldownDimension();
		mResolvedQueryContext = drilldownQueryDTO.getQueryContext();
		mDrilldownQueryDTO = drilldownQueryDTO;
	}
	
	public boolean isDataExhausted() {
		return mIsDataExhausted;
	}
	
	public void setIsDataExhausted(boolean isDataExhausted) {
		this.mIsDataExhausted = isDataExhausted;
	}
	
	public int getCurrentPage() {
		return mCurrentPage;
	}
	
	public void increaseCurrentPage() {
		mCurrentPage++;
	}
	
	public void decreaseCurrentPage() {
		// Keeps the page from going below 0.
		if(mCurrentPage != 0) {
			mCurrentPage--;
		}
	}
	
	public void addWidgetResponse(List<ChartResponse> response, int size) {
		// An index at or past the end appends, so with 2 pages and size 5 the response lands at
		// index 2. A smaller index inserts and shifts later pages, so size 1 moves the old page 1
		// to index 2.
		if(mResponseList.size() <= size) {
			mResponseList.add(response);
		} else {
			mResponseList.add(size, response);
		}
    }
	
    public List<ChartResponse> getWidgetResponse(int page) {
    	 // A page past the end gives null rather than an exception.
    	 return page >= mResponseList.size() ? null : mResponseList.get(page);
    }
	    
	public List<DrilldownDimensionDTO> getDataPointContext() {
		return mDataPointContext;
	}

	public ReportingQueryContext getQueryContext() {
		return mResolvedQueryContext;
	}
	
	public ReportingDrilldownQueryDTO getDrilldownQueryDTO() {
		return mDrilldownQueryDTO;
	}
	
	public void setDrilldownQueryDTO(ReportingDrilldownQueryDTO drilldownQueryDTO) {
		this.mDrilldownQueryDTO = drilldownQueryDTO;
	}
	
	public void resetData() {
		mCurrentPage = 0;
		mResponseList.clear();
		mIsDataExhausted = false;
	}

	public int getTotalPages() {
		return mResponseList.size();
	}
}
