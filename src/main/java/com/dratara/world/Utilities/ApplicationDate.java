package com.dratara.world.Utilities;

import java.io.Serializable;

/**
 * A server timestamp as CommonUtils.isValidDate read it: whether it is a real (set) date, and its
 * display forms. Customer date-time and only-date follow the DATE_TIME_FORMAT setting.
 */
public class ApplicationDate implements Serializable {

    private Boolean valid;
    private String customerDateTime;
    private String customerDate;
    private String customerTime;
    private String onlyCustomerDate;

    public ApplicationDate(Boolean valid, String customerDateTime, String customerDate, String customerTime, String onlyCustomerDate) {
        this.valid = valid;
        this.customerDateTime = customerDateTime;
        this.customerDate = customerDate;
        this.customerTime = customerTime;
        this.onlyCustomerDate = onlyCustomerDate;
    }

    public Boolean getValid() {
        return valid;
    }

    public String getCustomerDateTime() {
        return customerDateTime;
    }

    public String getCustomerDate() {
        return customerDate;
    }

    public String getCustomerTime() {
        return customerTime;
    }

    public String getOnlyCustomerDate() {
        return onlyCustomerDate;
    }
}
