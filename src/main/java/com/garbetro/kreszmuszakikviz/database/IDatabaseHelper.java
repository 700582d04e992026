package com.garbetro.kreszmuszakikviz.database;

import com.garbetro.kreszmuszakikviz.database.entities.Question;

import java.util.List;

/**
 * Defines an interface to the database
 */
public interface IDatabaseHelper {

    /**
     * Gets a question by its id
     *
     * @param id the id of the question
     * @return the question on successful query
     */
    String getQuestionById(int id);

    /**
     * Gets the whole data set
     *
     * @return the data set as a list
     */
    List<Question> getAllQuestions();

    /**
     * Gets the number of questions
     *
     * @return the number of questions
     */
    int getNumberOfQuestions();

    /**
     * Gets the answer A of a specified question
     *
     * @param id the id of the question
     * @return the corresponding answer to the question
     */
    String getAnswerAById(int id);

    /**
     * Gets the answer B of a specified question
     *
     * @param id the id of the question
     * @return the corresponding answer to the question
     */
    String getAnswerBById(int id);

    /**
     * Gets the answer C of a specified question
     *
     * @param id the id of the question
     * @return the corresponding answer to the question
     */
    String getAnswerCById(int id);

    /**
     * Checks the given answer is correct or not
     *
     * @param id     the id of the question
     * @param answer the answer of the question
     * @return true if the answer is correct, otherwise false
     */
    boolean isCorrectAnswer(int id, String answer);

    /**
     * Gets the data of a question
     *
     * @param id the id of the question
     * @return the question
     */
    Question getQuestion(int id);

    /**
     * Gets the question texts by their id
     *
     * @param id array of ids
     * @return an array to provide the question
     */
    String[] getQuestionById(int[] id);

    /**
     * The number of correct answers of a question
     *
     * @param id the id of the question
     * @return the number of correct answers
     */
    int getCorrectAnswerCountById(int id);

    /**
     * The number of wrong answers of a question
     *
     * @param id the id of the question
     * @return the number of wrong answers
     */
    int getWrongAnswerCountById(int id);

    /**
     * The number of answers of a question
     *
     * @param id the id of the question
     * @return the number of all answers for the question
     */
    int getCountOfAnswersById(int id);
}
