package com.garbetro.kreszmuszakikviz.game;

/**
 * Defines the model of the data of the on going challenge.
 */
public interface IGameData {

    /**
     * Add to the number of correct answers.
     */
    void correctAnswer();

    /**
     * Add to the number of wrong answers.
     */
    void wrongAnswer();

    /**
     * Gets the ids of the questions.
     *
     * @return int[] - question ids
     */
    int[] getQuestionIds();

    /**
     * Replaces the question ids with the given array as is, with no check of length or range.
     */
    void setQuestionIds(int[] questionIds);

    /**
     * Gets the array with the given answers.
     *
     * @return String[] - given answers
     */
    String[] getAnswer();

    /**
     * Add an answer to the answered array.
     *
     * @param index  - position of the chosen question
     * @param answer - answer given for the question
     */
    void setAnswer(int index, String answer);

    /**
     * Set the answer array to be the given parameter.
     *
     * @param answers - array of answers
     */
    void setAnswer(String[] answers);

    /**
     * Generate questions
     */
    void generateQuestions();

    /**
     * Get the number that dictate the number of questions
     *
     * @return int
     */
    int getQuestionCount();

    /**
     * Get the correct answers in an onGoing challenge.
     *
     * @return int
     */
    int getCorrectAnswers();

    /**
     * Get the wrong answers in an onGoing challenge.
     *
     * @return int
     */
    int getWrongAnswers();
}
