package com.garbetro.kreszmuszakikviz.game;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Random;

/**
 * Class that stores question data of a Challenge game.
 */
public class GameData implements IGameData, Serializable {

    /**
     * Id's of the questions.
     */
    private int[] questionIds;

    /**
     * The number of question that are presented in a Challenge game.
     */
    private int questionCount;

    /**
     * The maximum number of questions.
     */
    private int maxQuestions;

    /**
     * The number of correct answers.
     */
    private int correctAnswers;

    /**
     * The number of wrong/not answered questions.
     */
    private int wrongAnswers;

    /**
     * An ArrayList of booleans storing the order of correct and wrong answers.
     */
    private ArrayList<Boolean> answerOrder;

    /**
     * Array of strings to store the given answers.
     */
    private String[] answers;

    /**
     * The answers array is sized by maxQuestions, so setAnswer accepts indexes 0 to
     * maxQuestions-1; questionIds stays null until generateQuestions or setQuestionIds runs.
     */
    public GameData(int questionCount, int maxQuestions) {
        this.questionCount = questionCount;
        this.maxQuestions = maxQuestions;
        correctAnswers = 0;
        wrongAnswers = 0;
        answerOrder = new ArrayList<Boolean>();
        answers = new String[maxQuestions];
    }

    @Override
    public void correctAnswer() {
        correctAnswers++;
        answerOrder.add(true);
    }

    @Override
    public void wrongAnswer() {
        wrongAnswers++;
        answerOrder.add(false);
    }

    /**
     * Copies the recorded sequence into a primitive array, one entry per correctAnswer or
     * wrongAnswer call in call order, with true for correct.
     */
    public boolean[] getAnswerOrders() {
        boolean[] answerOrders = new boolean[answerOrder.size()];
        for (int i = 0; i < answerOrder.size(); i++) {
            answerOrders[i] = answerOrder.get(i);
        }
        return answerOrders;
    }

    /**
     * Gets the ids of the questions.
     *
     * @return int[] - question ids
     */
    @Override
    public int[] getQuestionIds() {
        return questionIds;
    }

    @Override
    public void setQuestionIds(int[] questionIds) {
        this.questionIds = questionIds;
    }

    /**
     * Gets the array with the given answers.
     *
     * @return String[] - given answers
     */
    @Override
    public String[] getAnswer() {
        // Returns the internal array itself, so writes by the caller change this object's answers.
        return answers;
    }

    /**
     * Add an answer to the answered array.
     *
     * @param index  - position of the chosen question
     * @param answer - answer given for the question
     */
    @Override
    public void setAnswer(int index, String answer) {
        answers[index] = answer;
    }

    /**
     * Set the answer array to be the given parameter.
     *
     * @param answers - array of answers
     */
    @Override
    public void setAnswer(String[] answers) {
        this.answers = answers;
    }

    /**
     * Generates random questions.
     */
    @Override
    public void generateQuestions() {
        questionIds = generateNumbers();
    }

    /**
     * Generates distinct random numbers between 1 and maxQuestions.
     *
     * @return int[] numbers
     */
    private int[] generateNumbers() {
        ArrayList<Integer> generatedNumbers = new ArrayList<Integer>();
        Random rand = new Random();

        // Redraws until questionCount distinct ids exist; if questionCount exceeds maxQuestions
        // this loop never ends.
        while (generatedNumbers.size() < questionCount) {
            // nextInt(maxQuestions) gives 0 to maxQuestions-1, so ids run from 1 to maxQuestions
            // inclusive.
            int tempNumber = rand.nextInt(maxQuestions) + 1;
            if (!generatedNumbers.contains(tempNumber)) {
                generatedNumbers.add(tempNumber);
            }
        }

        int[] returnedNumbers = new int[questionCount];
        for (int i = 0; i < returnedNumbers.length; i++) {
            returnedNumbers[i] = generatedNumbers.get(i);
        }

        return returnedNumbers;
    }

    /**
     * Get the number that dictate the number of questions
     *
     * @return int
     */
    @Override
    public int getQuestionCount() {
        return questionCount;
    }

    /**
     * Get the correct answers in an onGoing challenge.
     *
     * @return int
     */
    @Override
    public int getCorrectAnswers() {
        return correctAnswers;
    }

    /**
     * Get the wrong answers in an onGoing challenge.
     *
     * @return int
     */
    @Override
    public int getWrongAnswers() {
        return wrongAnswers;
    }
}
