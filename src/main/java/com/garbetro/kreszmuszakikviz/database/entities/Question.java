package com.garbetro.kreszmuszakikviz.database.entities;

/**
 * One row of the questions table: the question, its answers (answerA is the correct one, answerC
 * is "-" for a question with two answers) and a comment.
 */
public class Question {

    private int id;
    private String question;
    private String answerA;
    private String answerB;
    private String answerC;
    private String comment;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getAnswerA() {
        return answerA;
    }

    public void setAnswerA(String answerA) {
        this.answerA = answerA;
    }

    public String getAnswerB() {
        return answerB;
    }

    public void setAnswerB(String answerB) {
        this.answerB = answerB;
    }

    public String getAnswerC() {
        return answerC;
    }

    public void setAnswerC(String answerC) {
        this.answerC = answerC;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }
}
