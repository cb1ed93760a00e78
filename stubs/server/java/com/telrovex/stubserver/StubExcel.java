package com.telrovex.stubserver;

import com.alibaba.fastjson.JSONObject;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the backend's Excel import of tobacco rows: writes the model file the app offers for
 * download (profile/tobacco/modelyancao1.0.xlsx) and reads uploaded .xls/.xlsx files in its column order.
 */
final class StubExcel {

    /** Column titles of the model file; the keys below are the TobaccoBean fields in the same order. */
    static final String[] TITLES = {"条形码", "卷烟名称", "生产厂家", "零售价(元)", "规格", "单位", "焦油量(mg)", "卷烟等级(序号)", "卷烟类型"};
    static final String[] KEYS = {"barCode", "cigaretteName", "producer", "retailPrice", "specification", "unit", "tar", "cigaretteLevel", "cigaretteType"};

    private StubExcel() {
    }

    static byte[] model() throws IOException {
        try (XSSFWorkbook book = new XSSFWorkbook(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            Sheet sheet = book.createSheet("卷烟");
            Row head = sheet.createRow(0);
            for (int i = 0; i < TITLES.length; i++) {
                head.createCell(i).setCellValue(TITLES[i]);
                sheet.setColumnWidth(i, 16 * 256);
            }
            book.write(out);
            return out.toByteArray();
        }
    }

    /** Rows after the title row; rows without a barcode or a name are skipped. */
    static List<JSONObject> parse(byte[] file) throws IOException {
        List<JSONObject> rows = new ArrayList<>();
        try (Workbook book = WorkbookFactory.create(new ByteArrayInputStream(file))) {
            Sheet sheet = book.getSheetAt(0);
            for (int r = 1; r <= sheet.getLastRowNum(); r++) {
                Row row = sheet.getRow(r);
                if (row == null) {
                    continue;
                }
                JSONObject bean = new JSONObject();
                for (int c = 0; c < KEYS.length; c++) {
                    bean.put(KEYS[c], text(row.getCell(c)));
                }
                if (!bean.getString("barCode").isEmpty() && !bean.getString("cigaretteName").isEmpty()) {
                    rows.add(StubServer.tobacco(bean));
                }
            }
        }
        return rows;
    }

    private static String text(Cell cell) {
        if (cell == null) {
            return "";
        }
        CellType type = cell.getCellType() == CellType.FORMULA ? cell.getCachedFormulaResultType() : cell.getCellType();
        if (type == CellType.NUMERIC) {
            return BigDecimal.valueOf(cell.getNumericCellValue()).stripTrailingZeros().toPlainString();
        }
        return type == CellType.STRING ? cell.getStringCellValue().trim() : "";
    }
}
