/*
 * Reply holding a status and a flat list of ResData rows, each with type, province, city and code
 * strings. Provinces and cities share one list, and callers tell them apart by type.
 */
package com.dalvomex.bean;

import java.util.List;

/**
 * 开户行所在省市表，type为1的行是省份
 */
public class Code {
    private String status;
    private List<ResData> resData;

    public String getStatus() {
        return status;
    }

    public List<ResData> getResData() {
        return resData;
    }

    public static class ResData {
        private String type;
        private String province;
        private String city;
        private String code;

        public String getType() {
            return type;
        }

        public String getProvince() {
            return province;
        }

        public String getCity() {
            return city;
        }

        public String getCode() {
            return code;
        }
    }
}
