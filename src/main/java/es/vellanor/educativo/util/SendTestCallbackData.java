/*
 * Mutable holder for a message and two nullable counts, testSended and allTestSend, with getters
 * and setters and no logic.
 */
package es.vellanor.educativo.util;

public class SendTestCallbackData {

    private String  message;
    private Integer testSended;
    private Integer allTestSend;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Integer getTestSended() {
        return testSended;
    }

    public void setTestSended(Integer testSended) {
        this.testSended = testSended;
    }

    public Integer getAllTestSend() {
        return allTestSend;
    }

    public void setAllTestSend(Integer allTestSend) {
        this.allTestSend = allTestSend;
    }
}
