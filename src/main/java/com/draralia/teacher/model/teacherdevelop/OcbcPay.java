/*
 * Models a payment response with a status code, an error message, and a DataBean holding a QR URL,
 * an amount, an invoice number, a transaction id and a message. Only DataBean implements
 * Parcelable, writing and reading its five fields in one fixed order. The outer class's Parcel
 * constructor reads only status and error_message, and the remaining fields are set through
 * setters.
 */
package com.draralia.teacher.model.teacherdevelop;

import android.os.Parcel;
import android.os.Parcelable;

public class OcbcPay {

    private DataBean data;
    private int status;
    private String error_message;

    /**
     * Reads an int and then a string, in that order. data is not read here and stays null until
     * setData runs.
     */
    protected OcbcPay(Parcel in) {
        this.status = in.readInt();
        this.error_message = in.readString();
    }

    public DataBean getData() {
        return data;
    }

    public String getError_message() {
        return error_message;
    }

    public int getStatus() {
        return status;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setError_message(String error_message) {
        this.error_message = error_message;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public static class DataBean implements Parcelable {

        private String qr_url;
        /**
         * A double, carried through the Parcel with writeDouble and readDouble. It keeps binary
         * floating-point precision, so a value such as 0.1 is stored approximately.
         */
        private double amount;
        private String invoice_no;
        private String transaction_id;
        private String msg;


        protected DataBean(Parcel in) {
            this.qr_url = in.readString();
            this.amount = in.readDouble();
            this.invoice_no = in.readString();
            this.transaction_id = in.readString();
            this.msg = in.readString();
        }

        public double getAmount() {
            return amount;
        }

        public String getInvoice_no() {
            return invoice_no;
        }

        public String getMsg() {
            return msg;
        }

        public String getQr_url() {
            return qr_url;
        }

        public String getTransaction_id() {
            return transaction_id;
        }

        public void setAmount(double amount) {
            this.amount = amount;
        }

        public void setInvoice_no(String invoice_no) {
            this.invoice_no = invoice_no;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public void setQr_url(String qr_url) {
            this.qr_url = qr_url;
        }

        public void setTransaction_id(String transaction_id) {
            this.transaction_id = transaction_id;
        }


        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The order is string, double, string, string, string. The DataBean Parcel constructor
            // reads in exactly this order, so any change must be made on both sides.
            dest.writeString(this.qr_url);
            dest.writeDouble(this.amount);
            dest.writeString(this.invoice_no);
            dest.writeString(this.transaction_id);
            dest.writeString(this.msg);
        }

        /**
         * Lets the platform rebuild a DataBean from a Parcel; newArray returns a null-filled array
         * of the requested size.
         */
        public static final Parcelable.Creator<DataBean> CREATOR = new Parcelable.Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel source) {
                return new DataBean(source);
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };
    }
}
