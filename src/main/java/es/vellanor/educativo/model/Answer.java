/*
 * Plain entity for one possible answer to a question: its text, its position among that question's
 * answers, whether it is the right one, and the id of the question it belongs to. AnswerDao copies
 * these fields to and from the ANSWER table, and every field may be null.
 */
package es.vellanor.educativo.model;

/**
 * Entity mapped to table "ANSWER".
 */
public class Answer {

    private Long id;
    private String text;
    /**
     * AnswerDao sorts a question's answers by this value in ascending order.
     */
    private Integer order;
    private Boolean isCorrect;
    private Long questionId;

    public Answer() {
    }

    public Answer(Long id, String text, Integer order, Boolean isCorrect, Long questionId) {
        this.id = id;
        this.text = text;
        this.order = order;
        this.isCorrect = isCorrect;
        this.questionId = questionId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Integer getOrder() {
        return order;
    }

    public void setOrder(Integer order) {
        this.order = order;
    }

    public Boolean getIsCorrect() {
        return isCorrect;
    }

    public void setIsCorrect(Boolean isCorrect) {
        this.isCorrect = isCorrect;
    }

    public Long getQuestionId() {
        return questionId;
    }

    public void setQuestionId(Long questionId) {
        this.questionId = questionId;
    }

}
