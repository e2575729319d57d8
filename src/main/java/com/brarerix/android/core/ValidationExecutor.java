/*
 * Runs an ordered list of validator checks against one object, each optionally preceded by a
 * transformer that converts the object before its validator sees it. The add methods append
 * wrappers to a shared list, and validate walks that list in insertion order, stopping at the
 * first validator that returns false or throws.
 */
package com.brarerix.android.core;

import com.brarerix.truffle.util.CollectionUtils;

import java.util.ArrayList;

/**
 * This executor class chains the validator
 * and transformer, to validate an object.
 * Executor object executes the chain sequentially
 * in the order they were added.
 *
 */
public class ValidationExecutor {

        /**
         * Insertion-ordered pairs of validator and optional transformer; either member of a pair
         * may be null.
         */
        private ArrayList<ValidatorWrapper> mValidatorWrappers;
        public ValidationExecutor(){
                mValidatorWrappers=new ArrayList<>();
        }

        /**
         * Validates the entity
         * @param entity
         * @return
         */
        public boolean validate(Object entity){
                // Starts true so that an empty list, or one holding only wrappers without a
                // validator, validates successfully.
                boolean valid=true;
                if(!CollectionUtils.isEmpty(mValidatorWrappers)){
                        for(ValidatorWrapper validatorWrapper:mValidatorWrappers){
                                if(validatorWrapper!=null){
                                        Object data = entity;
                                        // An exception thrown by the transformer is not caught
                                        // here and propagates out of validate, unlike validator
                                        // exceptions.
                                        if(validatorWrapper.transformer!=null){
                                                // Each transformer receives the original entity, not
                                                // the output of an earlier transformer, so data is
                                                // not passed from step to step; a transformer is
                                                // still called even when its wrapper has no
                                                // validator.
                                                data = validatorWrapper.transformer.tranform(entity);
                                        }
                                        if(validatorWrapper.validator!=null){
                                                valid =false;
                                                try{
                                                // Any exception from the validator, including
                                                // ValidationException, counts as failure and ends
                                                // the run; for example, with A returning true and B
                                                // throwing, validate returns false without reaching
                                                // later entries.
                                                valid =  validatorWrapper.validator.validate(data);
                                                }catch(Exception e){
                                                        return false;
                                                }
                                                // Stop at the first failing validator
                                                if(!valid){
                                                        return false;
                                                }
                                        }
                                }
                        }
                }
                return valid;
        }

        /**
         * Adds a new validator
         * @param validator
         */
        public void addValidator(Validator validator){

                addValidator(true,validator);

        }

    /**
     * Adds a new validator
     * @param conditionSatisfied
     * @param validator
     */
    public void addValidator(boolean conditionSatisfied, Validator validator){

        addValidator(conditionSatisfied,validator,null);

    }
        /**
         * Adds a new validator
         * @param conditionSatisfied
         * @param validator
         */
        public void addValidator(boolean conditionSatisfied, Validator validator,Transformer transformer){

                // When conditionSatisfied is false the validator is dropped, so callers can
                // register checks conditionally; duplicates are kept and run once each.
                if(conditionSatisfied){
                        mValidatorWrappers.add(new ValidatorWrapper(validator,transformer));
                }

        }
        /**
         * Pairs one validator with the transformer applied before it; raw types leave their
         * agreement unchecked at compile time.
         */
        private static class ValidatorWrapper {

                Validator validator;
                Transformer transformer;
                public ValidatorWrapper(Validator validator, Transformer transformer){
                        this.validator = validator;
                        this.transformer = transformer;
                }
        }
}
