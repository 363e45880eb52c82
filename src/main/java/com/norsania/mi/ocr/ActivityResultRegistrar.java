package com.norsania.mi.ocr;

/**
 * Pairs a ResultContract, which fixes the input and output types, with a callback and returns a
 * launcher for starting the request.
 */
public interface ActivityResultRegistrar {
    /**
     * {@link ResultContract} 와 callback 을 받은 후 결과를 받기 위한 {@link ResultLauncher} 반환
     *
     * @param contract   {@link ResultContract} 로 요청의 input 과 output 형식을 정의
     * @param callback   요청에 대한 callback.
     * @param <I>        요청 input 형식
     * @param <O>        요청 output 형식
     * @return {@link ResultLauncher}
     */
    <I, O> ResultLauncher<I> registerForActivityResult(ResultContract<I, O> contract,
            ResultCallback<O> callback);

    /**
     * @param contract {@link ResultContract} 로 요청의 input 과 output 형식을 정의
     * @param registry 요청과 관련된 {@link ResultRegistry}
     * @param callback 요청에 대한 callback.
     * @param <I>      요청 input 형식
     * @param <O>      요청 output 형식
     * @return {@link ResultLauncher}
     */
    <I, O> ResultLauncher<I> registerForActivityResult(ResultContract<I, O> contract,
            ResultRegistry registry,
            ResultCallback<O> callback);

}
