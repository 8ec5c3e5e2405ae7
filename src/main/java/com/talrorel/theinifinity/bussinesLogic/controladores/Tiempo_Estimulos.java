package com.talrorel.theinifinity.bussinesLogic.controladores;

import android.app.Activity;
import android.os.CountDownTimer;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrorel.theinifinity._propietateak.Fuentes;
import com.talrorel.theinifinity.dataAccess.ManejoRecursos;
import com.talrorel.theinifinity.domain.Grabacion;
import com.talrorel.theinifinity.domain.Recurso;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

//Objetivos:
//	Crear el contador para esperar los segundos entre presentacion de estimulos
//	Crear el contador para esperar los segundos previos a empezar el experimento
//	Crear sistemas para evitar la repeticion de estimulos seguidos
public class Tiempo_Estimulos {
	
	//Cuenta regresiva
	public static CountDownTimer cuentaAtras;
	public static CountDownTimer cuentaAtras_previa;
	/**
	 * One size in sp per 100 ms slice of a second, indexed by the loop counter 0..9, so the digit
	 * grows from 46 to 55 over about one second.
	 */
	public static float[] tamaño_texto = {46,47,48,49,50,51,52,53,54,55};
	
	//Variables de control
	private static boolean cuentaAtras_cerrado = false;
	private static boolean cuentaAtras_previa_cerrado = false;
	/**
	 * Remaining time shared by both timers; after a pause the cancelled timer is rebuilt with this
	 * value so it resumes where it stopped.
	 */
	private static long millisUntilFinished = 0;
	/**
	 * Whole seconds left, written by onTick (for example 4800 ms gives 4). The display and
	 * stimulus loops poll it to notice a new second.
	 */
	private static long segundos = 0;
	
	//Recursos
	public static ImageView foto;
	public static ArrayList<Recurso> palabras_recientes = new ArrayList<Recurso>();
	public static ArrayList<Recurso> objetos_recientes = new ArrayList<Recurso>();
	public static ArrayList<Recurso> terminacions_recientes = new ArrayList<Recurso>();
	public static ArrayList<Recurso> conceptos_recientes = new ArrayList<Recurso>();
	public static Recurso recurso_imagen = new Recurso();
	public static String estimulo_actual = "";


	//
	//Cuenta regresiva previa
	//--------------------------------------------------------------------------------------
	public static void CuentaRegresivaPrevia(final float tiempo,
			final TextView textView,
			final Activity activity){
		
		//Configuramos superiores
		_General.terminado_previa = false;
		// Both flags are cleared before the timer starts, so a finish or pause from an earlier run
		// cannot end this wait.
		cuentaAtras_previa_cerrado = false;
		
		//Comenzamos a contar y actualizar el tiempo en la pantalla principal
		activity.runOnUiThread(new Runnable() {
			// A CountDownTimer posts its callbacks to the thread that creates it, so it is built
			// on the UI thread. This method then blocks in sleeps and must be called from a worker
			// thread.
			@Override
			public void run() {
				try{
					//Liberamos recursos en caso de existir
					try{
						// Only one countdown may run at a time. Both timers are cancelled before a
						// new one starts, since they write the same shared fields.
						if(cuentaAtras != null)
							cuentaAtras.cancel();
					}catch (Exception e){
						e.printStackTrace();
					}

					try{if(cuentaAtras_previa != null)
						cuentaAtras_previa.cancel();
					}catch (Exception e){
						e.printStackTrace();
					}

					//Creamos y arrancamos una nueva cuenta atras
					cuentaAtras_previa = cuentaAtras_previa(tiempo);
					cuentaAtras_previa.start();
				}catch(Exception ex){
					ex.printStackTrace();
				}
			}
		});
		
		//Esperando que el contador termine su conteo
		while(!_General.terminado_previa){

			//Creamos bucle de impresion para ver si reseteamos cuenta atras previa
			for(int i=0;i<10;i++){
				//Salimos prematuramente del experimento
				if(_General.salir || _General.terminado_previa)
					return;
				
				//Estamos en pausa, esperando
				while(_General.pausa){
					// While paused the timer stays cancelled every 100 ms and the flag marks that
					// it must be recreated on resume.
					try{
						//Liberamos recursos y dejamos el tiempo estacionado
						cuentaAtras_previa.cancel();
						//Marcamos la cuenta como detenida
						cuentaAtras_previa_cerrado = true;

						Thread.sleep(100);
					}catch(Exception ex){
						ex.printStackTrace();
					}
				}
				
				//Al salir de la pausa reactivamos la cuenta
				if(cuentaAtras_previa_cerrado){
					cuentaAtras_previa_cerrado = false;
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							try{
								// Restarts from the last ticked remaining time, so the pause does
								// not consume countdown time. The tick granularity is 200 ms, so
								// up to that much can be lost.
								cuentaAtras_previa = cuentaAtras_previa(millisUntilFinished);
								cuentaAtras_previa.start();
							}catch(Exception ex){
								ex.printStackTrace();
							}
						}
					});
				}
				
				//Actualizamos el tamaño de la letra con la cuenta
				try {
					// Ten 100 ms slices make one pass of the for loop about a second, matching the
					// ten entries of tamaño_texto.
					Thread.sleep(100);
					
					final int indice = i;
					//Actualizamos el tamaño de la letra
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							try{
								textView.setText(segundos+"");
								textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,tamaño_texto[indice]);
							}
							catch(Exception ex){
								ex.printStackTrace();
							}
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	//
	//Cuenta regresiva
	//--------------------------------------------------------------------------------------
	public static void CuentaRegresiva(final int segundos_cuenta,
			final TextView textView,
			final Activity activity){

		//Pasamos los segundos a milisegundos
		final int tiempo = segundos_cuenta * 1000;
		
		//Configuramos superiores
		_General.terminado = false;
		cuentaAtras_cerrado = false;
		
		//Comenzamos a contar y actualizar el tiempo en la pantalla principal
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try{
					//Liberamos recursos en caso de existir
					try{
						if(cuentaAtras != null)
							cuentaAtras.cancel();
					}catch (Exception e){
						e.printStackTrace();
					}

					try{
						if(cuentaAtras_previa != null)
							cuentaAtras_previa.cancel();
					}catch (Exception e){
						e.printStackTrace();
					}

					//Creamos y arrancamos una nueva cuenta atras
					cuentaAtras = cuentaAtras(tiempo);
					cuentaAtras.start();
				}catch(Exception ex){
					ex.printStackTrace();
				}
			}
		});
		
		//Esperando que el contador termine su conteo
		while(!_General.terminado){
			//Creamos bucle de impresion para ver si reseteamos cuenta atras previa
			long segundos_anterior = segundos;
			// The size cycle also restarts as soon as segundos changes, so every new second starts
			// again at the smallest size instead of continuing the previous cycle.
			for(int i=0;i<10 && segundos_anterior == segundos;i++){
				//Salimos prematuramente
				if(_General.salir || _General.terminado)
					return;
				
				//Estamos en pausa, esperando
				while(_General.pausa){
					try{
						//Liberamos recursos y dejamos el tiempo estacionado
						cuentaAtras.cancel();
						//Marcamos la cuenta como detenida
						cuentaAtras_cerrado = true;
						
						Thread.sleep(100);
					}catch(Exception ex){
						ex.printStackTrace();
					}
				}
				
				//Al salir de la pausa reactivamos la cuenta
				if(cuentaAtras_cerrado){
					cuentaAtras_cerrado = false;
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							try{
								cuentaAtras = cuentaAtras(millisUntilFinished);
								cuentaAtras.start();
							}catch(Exception ex){
								ex.printStackTrace();
							}
						}
					});
				}
				
				//Actualizamos el tamaño de la letra con la cuenta
				try {
					Thread.sleep(100);
					
					final int indice = i;
					//Actualizamos el tamaño de la letra
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							try{
								textView.setText(segundos+"");
								textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,tamaño_texto[indice]);
							}
							catch(Exception ex){
								ex.printStackTrace();
							}
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	//
	//Configuraciones de cuenta
	//--------------------------------------------------------------------------------------
	private static CountDownTimer cuentaAtras_previa(float tiempo){
		// Ticks every 200 ms; onFinish only raises the flag that ends the waiting loop in
		// CuentaRegresivaPrevia.
		return new CountDownTimer((int)tiempo, 200) {
			public void onTick(long millisUntilFinished) {
				try{
					Tiempo_Estimulos.millisUntilFinished = millisUntilFinished;
					segundos = millisUntilFinished / 1000;
				}catch(Exception e){e.printStackTrace();}
			}
			
			public void onFinish() {
				_General.terminado_previa = true;
			}
		};
	}
	
	private static CountDownTimer cuentaAtras(float tiempo){
		// Same as above, but onFinish sets _General.terminado, which ends CuentaRegresiva and both
		// stimulus loops.
		return new CountDownTimer((int)tiempo, 200) {
			public void onTick(long millisUntilFinished) {
				try{
					Tiempo_Estimulos.millisUntilFinished = millisUntilFinished;
					segundos = millisUntilFinished / 1000;
				}catch(Exception e){e.printStackTrace();}
			}
			
			public void onFinish() {
				_General.terminado = true;
			}
		};
	}

	//
	//Obtener palabra siguiente
	//--------------------------------------------------------------------------------------
	public static Recurso PalabraSiguiente(){
		// Returns the first resource from the list that has not been shown in this run and adds it
		// to both the recent list and the current recording. When every candidate is already in
		// the recent list, or on any error, an empty Recurso is recorded and returned instead.
		try{
			//Buscamos la primera palabra que no se haya usado
			for(Recurso candidata : ManejoRecursos.Palabras_JGR14()){
				if(!palabras_recientes.contains(candidata)){
					palabras_recientes.add(candidata);
					//Colocamos la nueva palabra en la grabacion
					Grabaciones.grabacionActual.estimulos.add(candidata);
					return candidata;
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}

		// The empty resource is still recorded, so the recording keeps one entry per requested
		// stimulus.
		Grabaciones.AgregarRecurso(new Recurso());
		return new Recurso();
	}

	//
	//Obtener objetos siguiente
	//--------------------------------------------------------------------------------------
	public static Recurso ObjetoSiguiente(){
		try{
			//Buscamos el primer objeto que no se haya usado
			for(Recurso candidata : ManejoRecursos.Objetos_JGR14()){
				if(!objetos_recientes.contains(candidata)){
					objetos_recientes.add(candidata);
					//Colocamos el nuevo objeto en la grabacion
					Grabaciones.grabacionActual.estimulos.add(candidata);
					return candidata;
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}

		Grabaciones.AgregarRecurso(new Recurso());
		return new Recurso();
	}

	//
	//Obtener terminacion siguiente
	//--------------------------------------------------------------------------------------
	public static Recurso TerminacionSiguiente(){
		try{
			//Buscamos la primera terminacion que no se haya usado
			for(Recurso candidata : ManejoRecursos.Terminaciones_JGR14()){
				if(!terminacions_recientes.contains(candidata)){
					terminacions_recientes.add(candidata);
					//Colocamos la nueva terminacion en la grabacion
					Grabaciones.grabacionActual.estimulos.add(candidata);
					return candidata;
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}

		Grabaciones.AgregarRecurso(new Recurso());
		return new Recurso();
	}

	//
	//Obtener concepto siguiente
	//--------------------------------------------------------------------------------------
	public static Recurso ConceptoSiguiente(){
		try{
			//Buscamos el primer concepto que no se haya usado
			for(Recurso candidata : ManejoRecursos.Conceptos_JGR14()){
				if(!conceptos_recientes.contains(candidata)){
					conceptos_recientes.add(candidata);
					//Colocamos el nuevo concepto en la grabacion
					Grabaciones.grabacionActual.estimulos.add(candidata);
					return candidata;
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}

		Grabaciones.AgregarRecurso(new Recurso());
		return new Recurso();
	}

	//Devolvemos el texto en mayusculas del siguiente estimulo
	public static String EstimuloSiguiente(){
		// The session type picks the source: 1 words, 2 concepts, 3 endings, 4 objects. Any other
		// value leaves an empty Recurso. Only objects replace recurso_imagen; the other types keep
		// the previous image. Returns "" if anything throws.
		try{
			//Localizamos el proximo estimulo en base al tipo de sesion
			Recurso candidata = new Recurso();

			//Obtenemos la siguiente palabra
			if(_General.tipo_de_sesion == 1){
				candidata = PalabraSiguiente();
			}

			//Obtenemos el proximo concepto
			if(_General.tipo_de_sesion == 2){
				candidata = ConceptoSiguiente();
			}

			//Obtenemos la siguiente terminacion
			if(_General.tipo_de_sesion == 3){
				candidata = TerminacionSiguiente();
			}

			//Obtenemos el siguiente objeto
			if(_General.tipo_de_sesion == 4){
				candidata = ObjetoSiguiente();
				recurso_imagen = candidata;
			}

			return candidata.recurso.toUpperCase();
		}catch(Exception ex){
			ex.printStackTrace();
		}
		return "";
	}

	//
	//Cuenta regresiva para los estimulos
	//--------------------------------------------------------------------------------------
	public static void CuentaRegresiva_Estimulos(final TextView textView,
			final Activity activity,
			final int color){

		// Shows "..." in the given color, picks the first stimulus, waits for the preliminary
		// countdown, then changes the stimulus every _General.estimulos_cada seconds until the
		// main countdown ends or the user exits.
		try{
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try{
						textView.setTextColor(color);
						textView.setTypeface(Fuentes.numeros);
						textView.setText("...");
					}
					catch(Exception ex){
						ex.printStackTrace();
					}
				}
			});

			//Obtenemos el estimulo actual
			estimulo_actual = EstimuloSiguiente();

			//Esperamos cuenta atras previa, de presentar la hubiera
			while(_General.cuenta_atras_previa && !_General.salir){
				try{
					Thread.sleep(100);
				}catch(Exception ex){
					ex.printStackTrace();
				}
			}

			//Esperando que el contador termine su conteo
			int segundos_anterior = 0;
			int contador = 0;
			while(!_General.terminado){
				try{
					Thread.sleep(100);
				}catch (Exception e){
					e.printStackTrace();
				}

				try{
					if(!_General.salir && !_General.terminado){
						//Reseteamos estimulos cada x segundos
						if(segundos_anterior != (int)segundos){
							//Obtenemos novedades
							contador++;
							// contador counts second changes. For example, with estimulos_cada 3 a
							// new stimulus appears on the 3rd, 6th, 9th change. Subtracting
							// instead of zeroing keeps that spacing.
							segundos_anterior =(int)segundos;

							//Colocamos un nuevo estimulo cada tanto
							if(contador >=_General.estimulos_cada){
								estimulo_actual = EstimuloSiguiente();
								contador-= _General.estimulos_cada;
							}

							// The text and image are refreshed on every second change, even when
							// the stimulus did not change.
							activity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									try{
										textView.setText(estimulo_actual);
										Picasso.with(activity).load(recurso_imagen.foto()).into(foto);
									}
									catch(Exception ex){
										ex.printStackTrace();
									}
								}
							});
						}
					}
					else
						return;
				}catch(Exception ex){
					ex.printStackTrace();
				}
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}

	//
	//Cuenta regresiva para los estimulos de una grabacion
	//--------------------------------------------------------------------------------------
	public static void CuentaRegresiva_Estimulos_Grabacion(final TextView textView,
			final Activity activity,
			final int color, final  Grabacion grabacion){

		try{
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try{
						textView.setTextColor(color);
						textView.setTypeface(Fuentes.numeros);
						textView.setText("...");
					}
					catch(Exception ex){
						ex.printStackTrace();
					}
				}
			});

			//Obtenemos el estimulo actual
			recurso_imagen = grabacion.EmpezarReproduccion();
			estimulo_actual = recurso_imagen.recurso.toUpperCase();

			//Esperamos cuenta atras previa, de presentar la hubiera
			while(_General.cuenta_atras_previa && !_General.salir){
				try{
					Thread.sleep(100);
				}catch(Exception ex){
					ex.printStackTrace();
				}
			}

			//Esperando que el contador termine su conteo
			int segundos_anterior = 0;
			int contador = 0;
			while(!_General.terminado && !_General.salir){
				try{
					Thread.sleep(100);
				}catch (Exception e){
					e.printStackTrace();
				}
				try{
					//Reseteamos estimulos cada x segundos
					if(segundos_anterior != (int)segundos){
						//Obtenemos novedades
						contador++;
						segundos_anterior =(int)segundos;

						//Colocamos un nuevo estimulo cada tanto
						if(contador >=_General.estimulos_cada){
							recurso_imagen = grabacion.SiguienteEstimulo();
							estimulo_actual = recurso_imagen.recurso.toUpperCase();
							contador-= _General.estimulos_cada;
						}

						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								try{
									textView.setText(estimulo_actual);
									Picasso.with(activity).load(recurso_imagen.foto()).into(foto);
								}
								catch(Exception ex){
									ex.printStackTrace();
								}
							}
						});
					}
				}catch(Exception ex){
					ex.printStackTrace();
				}
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
}
