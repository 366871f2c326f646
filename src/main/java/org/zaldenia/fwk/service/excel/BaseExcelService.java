/*
 * Returns a new workbook from Apache POI's low-level HSSF model factory.
 */
package org.zaldenia.fwk.service.excel;

import org.apache.poi.hssf.model.Workbook;

public class BaseExcelService {
    
    public Workbook toExcelStream() {
        return Workbook.createWorkbook();
    }

}
